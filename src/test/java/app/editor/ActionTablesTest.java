/*
 * Checks that the action tables agree with their ordinal lookups. The first test walks every
 * static EditAction-typed field. It requires toString to read "name (ordinal)", and each
 * OperationResolver must come back from OperationResolver.resolve by its ordinal, and each
 * ActionFactory from ActionFactory.fromValue. It also pins some counts and single ordinals. The
 * second test requires the BridgeCommand constants to be numbered from 0 upward in the order the
 * reflection walk meets them.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;

public class ActionTablesTest {

    @Test
    public void everySynchronizedAndFactoryActionResolvesFromItsOrdinal() throws Exception {
        int resolvers = 0;
        for (Field field : EditAction.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || !EditAction.class.isAssignableFrom(field.getType())) {
                continue;
            }
            EditAction action = (EditAction) field.get(null);
            assertEquals(field.getName() + " (" + action.getOrdinal() + ")", action.toString());
            if (action instanceof OperationResolver) {
                // assertSame demands the very same instance, not an equal one, so each ordinal
                // must map back to its own constant.
                assertSame(field.getName(), action, OperationResolver.resolve(action.getOrdinal()));
                resolvers++;
            } else if (action instanceof ActionFactory) {
                assertSame(field.getName(), action, ActionFactory.fromValue(action.getOrdinal()));
            }
        }
        // Exactly 45 actions are resolvers, so adding or removing one means changing this count.
        assertEquals(45, resolvers);
        assertEquals(1, EditAction.KApplyChanges.getOrdinal());
        assertSame(EditAction.KEventUndo, OperationResolver.resolve(197));
        // Ordinal 5 has no resolver and ordinal 0 has no factory, so each lookup throws rather
        // than returning null.
        assertThrows(IllegalArgumentException.class, () -> OperationResolver.resolve(5));
        assertThrows(IllegalArgumentException.class, () -> ActionFactory.fromValue(0));
    }

    @Test
    public void bridgeCommandsAreNumberedInDeclarationOrder() throws Exception {
        int ordinal = 0;
        for (Field field : BridgeCommand.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == BridgeCommand.class) {
                assertSame(field.getName(), field.get(null), BridgeCommand.fromOrdinal(ordinal++));
            }
        }
        // There are 176 commands with ordinals 0 to 175, so 176 is the first ordinal out of range.
        assertEquals(176, ordinal);
        assertThrows(IllegalArgumentException.class, () -> BridgeCommand.fromOrdinal(176));
    }
}
