package brush;

import android.content.Context;

import java.util.ArrayList;

/**
 * The brush parameters of every toolkit and tool for the session, built from the preset table.
 */
public class BrushSettings {

    public enum BrushParameter { Size, Hardness, Opacity, EdgeAwareness, Flow, Thickness }

    public static class BrushPreset {
        final int toolkitId;
        final int toolId;
        final BrushParameter parameter;
        final BrushParams params;

        public BrushPreset(int toolkitId, int toolId, BrushParameter parameter, BrushParams params) {
            this.toolkitId = toolkitId;
            this.toolId = toolId;
            this.parameter = parameter;
            this.params = params;
        }
    }

    private final ArrayList<BrushPreset> presets;

    public BrushSettings(Context context, ArrayList<BrushPreset> presets) {
        this.presets = presets;
    }

    /**
     * The range and current value of the parameter for the toolkit and tool; null when the table
     * has none. Setting its value stores it for the session.
     */
    public BrushParams getParams(int toolkitId, int toolId, BrushParameter parameter) {
        for (BrushPreset preset : presets) {
            if (preset.toolkitId == toolkitId && preset.toolId == toolId && preset.parameter == parameter) {
                return preset.params;
            }
        }
        return null;
    }

    /**
     * The current value of the parameter for the toolkit and tool; 0 when the table has none.
     */
    public float getParameterValue(int toolkitId, int toolId, BrushParameter parameter) {
        BrushParams params = getParams(toolkitId, toolId, parameter);
        return params == null ? 0 : params.getValue();
    }
}
