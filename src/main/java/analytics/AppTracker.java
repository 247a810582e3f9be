package analytics;

import com.sydetro.photoeditor.ExportSettings;
import com.sydetro.photoeditor.PhotoEditorActivity;

/**
 * Builds the editor core's analytics events. The installed provider is {@link #instance}; each
 * static create method returns null while analytics is off or no provider is installed.
 */
public abstract class AppTracker {

    public static AppTracker instance;

    public static void setEventProvider(AppTracker provider) {
        instance = provider;
    }

    protected abstract AnalyticsEvent buildExportEvent(PhotoEditorActivity editor, ExportSettings settings);

    protected abstract AnalyticsEvent buildImportEvent(PhotoEditorActivity editor, boolean successful, float duration);

    protected abstract AnalyticsEvent buildRestoreUnavailableEvent();

    public static AnalyticsEvent createExportEvent(PhotoEditorActivity editor, ExportSettings settings) {
        return Analytics.isEnabled() && instance != null ? instance.buildExportEvent(editor, settings) : null;
    }

    public static AnalyticsEvent createImportEvent(PhotoEditorActivity editor, boolean successful, float duration) {
        return Analytics.isEnabled() && instance != null ? instance.buildImportEvent(editor, successful, duration) : null;
    }

    public static AnalyticsEvent createRestoreUnavailableEvent() {
        return Analytics.isEnabled() && instance != null ? instance.buildRestoreUnavailableEvent() : null;
    }
}
