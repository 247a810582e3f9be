/*
 * Builds the table of default brush ranges the editor starts from. createBrushPresets appends one
 * BrushPreset per tool, variant and parameter, and makePreset wraps each min, max and default
 * triple in a BrushParams. Tool and variant numbers stay as bare integers. Entries are grouped by
 * tool, then by variant, and callers get them back in insertion order. Nothing is cached, so every
 * call builds a fresh list of 83 entries that the caller owns.
 */
package app.core;

import java.util.ArrayList;

import brush.BrushParams;
import brush.BrushSettings;

/**
 * Being abstract, the class cannot be instantiated; callers go through the static
 * createBrushPresets.
 */
public abstract class BrushPresets {
    // Each entry: tool, brush variant, parameter, min, max, default value.
    public static ArrayList createBrushPresets() {
        // The capacity of 30 is only a starting size. The method adds 83 entries (12 for tool 3,
        // 18 for the lines toolkit, 12 for tool 4, 20 for tool 6 and 21 for tool 18), so the list
        // grows as it fills. The return type is raw, so callers must cast elements to
        // BrushSettings.BrushPreset.
        ArrayList<BrushSettings.BrushPreset> list = new ArrayList<>(30);

        // These size bounds are shared only by the blocks that name them. The tool 6 and tool 18
        // blocks pass 5 and 80 as int literals that widen to float, so editing these two locals
        // does not change those blocks.
        float minSize = 5, maxSize = 80.f;

        // Variants 64 and 65 of tool 3 get only a Size entry. Variants 68 and 70 below get the
        // full set of Size, Hardness, Opacity, EdgeAwareness and Flow.
        list.add(makePreset(3, 64, BrushSettings.BrushParameter.Size, minSize, maxSize, 30));
        list.add(makePreset(3, 65, BrushSettings.BrushParameter.Size, minSize, maxSize, 30));
        list.add(makePreset(3, 68, BrushSettings.BrushParameter.Size, minSize, maxSize, 50));
        list.add(makePreset(3, 68, BrushSettings.BrushParameter.Hardness, 0.f, 1.f, 0.5f));
        // Opacity bottoms out at 0.1 rather than 0 in most blocks, so a stroke cannot be set fully
        // transparent; only tool 18 variants 1033 and 65 allow 0.
        list.add(makePreset(3, 68, BrushSettings.BrushParameter.Opacity, 0.1f, 1.f, 0.8f));
        list.add(makePreset(3, 68, BrushSettings.BrushParameter.EdgeAwareness, 0.f, 1.f, 0));
        // The Flow default 0.03125 is 1/32, and the same default recurs in every Flow entry in the
        // list.
        list.add(makePreset(3, 68, BrushSettings.BrushParameter.Flow, 0.f, 1.f, 0.03125f));
        list.add(makePreset(3, 70, BrushSettings.BrushParameter.Size, minSize, maxSize, 50));
        list.add(makePreset(3, 70, BrushSettings.BrushParameter.Hardness, 0.f, 1.f, 0.5f));
        list.add(makePreset(3, 70, BrushSettings.BrushParameter.Opacity, 0.1f, 1.f, 0.8f));
        list.add(makePreset(3, 70, BrushSettings.BrushParameter.EdgeAwareness, 0.f, 1.f, 0));
        list.add(makePreset(3, 70, BrushSettings.BrushParameter.Flow, 0.f, 1.f, 0.03125f));

        // Only this tool gets a named constant; the others stay as the literals 3, 4, 6 and 18.
        // Its variants 20 and 22 take a Thickness from 1 to 4 starting at 2, while variant 64 uses
        // a signed range from -1 to 1 starting at its midpoint 0.
        final int LINES_TOOLKIT = 23;

        // 20
        list.add(makePreset(LINES_TOOLKIT, 20, BrushSettings.BrushParameter.Thickness,
                1.f, 4.f, 2.f));

        // 22
        list.add(makePreset(LINES_TOOLKIT, 22, BrushSettings.BrushParameter.Thickness,
                1.f, 4.f, 2.f));

        // 64
        list.add(makePreset(LINES_TOOLKIT, 64, BrushSettings.BrushParameter.Thickness,
                -1.f, 1.f, 0));

        // 65
        list.add(makePreset(LINES_TOOLKIT, 65, BrushSettings.BrushParameter.Size,
                minSize, maxSize, 30));
        // For variant 65 the defaults differ from variants 68 and 70: Hardness starts at 0.2
        // instead of 0.5, and Opacity starts at 1 instead of 0.8.
        list.add(makePreset(LINES_TOOLKIT, 65, BrushSettings.BrushParameter.Hardness,
                0.f, 1.f, 0.2f));
        list.add(makePreset(LINES_TOOLKIT, 65, BrushSettings.BrushParameter.Opacity,
                0.1f, 1.f, 1.f));
        list.add(makePreset(LINES_TOOLKIT, 65, BrushSettings.BrushParameter.EdgeAwareness,
                0.f, 1.f, 0.0f));
        list.add(makePreset(LINES_TOOLKIT, 65, BrushSettings.BrushParameter.Flow,
                0.f, 1.f, 0.03125f));

        // 68
        list.add(makePreset(LINES_TOOLKIT, 68, BrushSettings.BrushParameter.Size,
                minSize, maxSize, 50));
        list.add(makePreset(LINES_TOOLKIT, 68, BrushSettings.BrushParameter.Hardness,
                0.f, 1.f, 0.5f));
        list.add(makePreset(LINES_TOOLKIT, 68, BrushSettings.BrushParameter.Opacity,
                0.1f, 1.f, 0.8f));
        list.add(makePreset(LINES_TOOLKIT, 68, BrushSettings.BrushParameter.EdgeAwareness,
                0.f, 1.f, 0.0f));
        list.add(makePreset(LINES_TOOLKIT, 68, BrushSettings.BrushParameter.Flow,
                0.f, 1.f, 0.03125f));

        // 70
        list.add(makePreset(LINES_TOOLKIT, 70, BrushSettings.BrushParameter.Size,
                minSize, maxSize, 50));
        list.add(makePreset(LINES_TOOLKIT, 70, BrushSettings.BrushParameter.Hardness,
                0.f, 1.f, 0.5f));
        list.add(makePreset(LINES_TOOLKIT, 70, BrushSettings.BrushParameter.Opacity,
                0.1f, 1.f, 0.8f));
        list.add(makePreset(LINES_TOOLKIT, 70, BrushSettings.BrushParameter.EdgeAwareness,
                0.f, 1.f, 0.0f));
        list.add(makePreset(LINES_TOOLKIT, 70, BrushSettings.BrushParameter.Flow,
                0.f, 1.f, 0.03125f));

        // 64
        list.add(makePreset(4, 64, BrushSettings.BrushParameter.Size, minSize, maxSize, 15));
        // 65
        list.add(makePreset(4, 65, BrushSettings.BrushParameter.Size, minSize, maxSize, 15));

        // 68
        list.add(makePreset(4, 68, BrushSettings.BrushParameter.Size, minSize, maxSize, 50));
        // Variants 68 and 70 of tool 4 match tool 3 value for value. What sets tool 4 apart is the
        // Size default of 15 rather than 30 for variants 64 and 65.
        list.add(makePreset(4, 68, BrushSettings.BrushParameter.Hardness, 0.f, 1.f, 0.5f));
        list.add(makePreset(4, 68, BrushSettings.BrushParameter.Opacity, 0.1f, 1.f, 0.8f));
        list.add(makePreset(4, 68, BrushSettings.BrushParameter.EdgeAwareness, 0.f, 1.f, 0.0f));
        list.add(makePreset(4, 68, BrushSettings.BrushParameter.Flow, 0.f, 1.f, 0.03125f));

        // 70
        list.add(makePreset(4, 70, BrushSettings.BrushParameter.Size, minSize, maxSize, 50));
        list.add(makePreset(4, 70, BrushSettings.BrushParameter.Hardness, 0.f, 1.f, 0.5f));
        list.add(makePreset(4, 70, BrushSettings.BrushParameter.Opacity, 0.1f, 1.f, 0.8f));
        list.add(makePreset(4, 70, BrushSettings.BrushParameter.EdgeAwareness, 0.f, 1.f, 0.0f));
        list.add(makePreset(4, 70, BrushSettings.BrushParameter.Flow, 0.f, 1.f, 0.03125f));

        // 66
        list.add(makePreset(6, 66, BrushSettings.BrushParameter.Size, 5, 80, 50));
        // The int literals 0 and 1 widen to float, so this block has the same ranges as the
        // float-literal blocks above.
        list.add(makePreset(6, 66, BrushSettings.BrushParameter.Hardness, 0, 1, 0.2f));
        list.add(makePreset(6, 66, BrushSettings.BrushParameter.Opacity, 0.1f, 1, 0.8f));
        list.add(makePreset(6, 66, BrushSettings.BrushParameter.EdgeAwareness, 0.f, 1.f, 0));
        list.add(makePreset(6, 66, BrushSettings.BrushParameter.Flow, 0.f, 1.f, 0.03125f));

        // 65
        list.add(makePreset(6, 65, BrushSettings.BrushParameter.Size, 5, 80, 50));
        list.add(makePreset(6, 65, BrushSettings.BrushParameter.Hardness, 0, 1, 0.2f));
        // Variant 65 of tool 6 starts Opacity at 1, while variants 66, 68 and 70 start at 0.8. Its
        // Hardness of 0.2 matches variant 66.
        list.add(makePreset(6, 65, BrushSettings.BrushParameter.Opacity, 0.1f, 1, 1f));
        list.add(makePreset(6, 65, BrushSettings.BrushParameter.EdgeAwareness, 0.f, 1.f, 0));
        list.add(makePreset(6, 65, BrushSettings.BrushParameter.Flow, 0.f, 1.f, 0.03125f));

        // 68
        list.add(makePreset(6, 68, BrushSettings.BrushParameter.Size, 5, 80, 50));
        list.add(makePreset(6, 68, BrushSettings.BrushParameter.Hardness, 0, 1, 0.5f));
        list.add(makePreset(6, 68, BrushSettings.BrushParameter.Opacity, 0.1f, 1, 0.8f));
        list.add(makePreset(6, 68, BrushSettings.BrushParameter.EdgeAwareness, 0.f, 1.f, 0));
        list.add(makePreset(6, 68, BrushSettings.BrushParameter.Flow, 0.f, 1.f, 0.03125f));

        // 70
        list.add(makePreset(6, 70, BrushSettings.BrushParameter.Size, 5, 80, 50));
        list.add(makePreset(6, 70, BrushSettings.BrushParameter.Hardness, 0, 1, 0.5f));
        list.add(makePreset(6, 70, BrushSettings.BrushParameter.Opacity, 0.1f, 1, 0.8f));
        list.add(makePreset(6, 70, BrushSettings.BrushParameter.EdgeAwareness, 0.f, 1.f, 0));
        list.add(makePreset(6, 70, BrushSettings.BrushParameter.Flow, 0.f, 1.f, 0.03125f));

        // 1033
        list.add(makePreset(18, 1033, BrushSettings.BrushParameter.Size, 5, 80, 50));
        // Variants 1033 and 65 of tool 18 start both Hardness and Opacity at 0.22, and their
        // Opacity may go down to 0.
        list.add(makePreset(18, 1033, BrushSettings.BrushParameter.Hardness, 0, 1, 0.22f));
        list.add(makePreset(18, 1033, BrushSettings.BrushParameter.Opacity, 0, 1, 0.22f));
        list.add(makePreset(18, 1033, BrushSettings.BrushParameter.EdgeAwareness, 0.f, 1.f, 0));
        // Flow is narrowed here to 0.001 through 0.1, so the shared default 0.03125 lands about
        // 30% of the way up: (0.03125 - 0.001) / (0.1 - 0.001) is roughly 0.31.
        list.add(makePreset(18, 1033, BrushSettings.BrushParameter.Flow, 0.001f, 0.1f, 0.03125f));

        // 65
        list.add(makePreset(18, 65, BrushSettings.BrushParameter.Size, 5, 80, 50));
        list.add(makePreset(18, 65, BrushSettings.BrushParameter.Hardness, 0, 1, 0.22f));
        list.add(makePreset(18, 65, BrushSettings.BrushParameter.Opacity, 0, 1, 0.22f));
        list.add(makePreset(18, 65, BrushSettings.BrushParameter.EdgeAwareness, 0.f, 1.f, 0));
        list.add(makePreset(18, 65, BrushSettings.BrushParameter.Flow, 0.001f, 0.1f, 0.03125f));

        // 68
        list.add(makePreset(18, 68, BrushSettings.BrushParameter.Size, 5, 80, 50));
        list.add(makePreset(18, 68, BrushSettings.BrushParameter.Hardness, 0, 1, 0.5f));
        list.add(makePreset(18, 68, BrushSettings.BrushParameter.Opacity, 0.1f, 1, 0.8f));
        list.add(makePreset(18, 68, BrushSettings.BrushParameter.EdgeAwareness, 0.f, 1.f, 0));
        list.add(makePreset(18, 68, BrushSettings.BrushParameter.Flow, 0.f, 1.f, 0.03125f));

        // 70
        list.add(makePreset(18, 70, BrushSettings.BrushParameter.Size, 5, 80, 50));
        list.add(makePreset(18, 70, BrushSettings.BrushParameter.Hardness, 0, 1, 0.5f));
        list.add(makePreset(18, 70, BrushSettings.BrushParameter.Opacity, 0.1f, 1, 0.8f));
        list.add(makePreset(18, 70, BrushSettings.BrushParameter.EdgeAwareness, 0.f, 1.f, 0));
        list.add(makePreset(18, 70, BrushSettings.BrushParameter.Flow, 0.f, 1.f, 0.03125f));

        // This entry is appended after all the tool 18 blocks rather than inside the 1033 block.
        // Variant 1033 is the only tool 18 variant with a Thickness entry, ranging from 0 to 1 and
        // starting at 0.5.
        list.add(makePreset(18, 1033, BrushSettings.BrushParameter.Thickness, 0, 1, 0.5f));
        return list;
    }

    /**
     * A shorthand only: tool and variant pass through unchanged, and the three floats, in min,
     * max, current order, are bundled into the BrushParams that the preset holds.
     */
    private static BrushSettings.BrushPreset makePreset(
            int tool, int variant, BrushSettings.BrushParameter param,
            float min, float max, float current) {
        return new BrushSettings.BrushPreset(tool, variant, param, new BrushParams(min, max, current));
    }
}
