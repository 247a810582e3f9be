/*
 * Maps a fixed set of numeric codes back to the ActionFactory constants declared in EditAction,
 * where each code equals the constant's ordinal.
 */
package app.editor;

/** Action that can be looked up by its ordinal value. */
public class ActionFactory extends EditAction {
	
	public static ActionFactory fromValue(int actionEnumValue) {
		
		// Only the nine cases resolve: 94 returns KRotateScene, but 47 throws even though it is
		// KProcessRetouch's ordinal.
		switch( actionEnumValue ) {
		case 49 : return KProcessTapRetouch;
		case 50 : return KProcessQuickRetouch;
		case 53 : return KTerminateProcessingAlgorithm;
		case 94 : return KRotateScene;
		case 212 : return KEventSetSessionSaveEnabled;
		case 214 : return KEventRemoveInactiveSessions;
		case 219 : return KFindWireMask;
		case 191 : return KNotifyProgress;
		case 192 : return KSimulateProgress;
		default:
			throw new IllegalArgumentException( "Cannot create enum object from given int value " + actionEnumValue ); 
		}
	}
}
