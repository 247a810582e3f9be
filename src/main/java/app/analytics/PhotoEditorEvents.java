/*
 * Builds the app's analytics events and returns them to the caller. Each public static create
 * method checks that analytics is enabled and that the shared AppTracker.instance exists, then
 * casts it to this class and delegates to a protected build method; otherwise it returns null. The
 * build methods fill an Android Bundle with string, int and float parameters and wrap it with a
 * fixed event name in an AnalyticsEvent. Private lookup helpers turn numeric toolkit and tool ids
 * into readable names and give an empty string for ids they don't know. Three builders are marked
 * @Override and implement methods declared by AppTracker.
 */
package app.analytics;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import analytics.AppTracker;
import brush.BrushSettings;
import app.editor.ExportSetting;
import app.editor.ImageSource;
import app.editor.RetouchTool;
import app.editor.SaveAction;
import app.modes.ShortcutAction;

import android.os.Bundle;

import com.sydetro.photoeditor.ExportImageOptions;
import com.sydetro.photoeditor.ExportSettings;
import com.sydetro.photoeditor.ImageFileInfo;
import com.sydetro.photoeditor.ImageOptions;
import com.sydetro.photoeditor.PhotoEditor;
import com.sydetro.photoeditor.PhotoEditorActivity;
import com.sydetro.photoeditor.Settings;

public class PhotoEditorEvents extends AppTracker {
    /**
     * Shortcut for a plain photo edit: no Go press, no mesh found, no slider change, and
     * oneTapType -1. That value keeps the one-tap block of buildPhotoEditEvent from adding
     * anything.
     */
    public static AnalyticsEvent createPhotoEditEventDefault( PhotoEditorActivity editor, int toolkitId, int toolId, int retouchMode, RetouchTool retouchTool ) {
        return createPhotoEditEvent( editor, toolkitId, toolId, retouchMode, retouchTool, false, false, false, -1 );
    }

    /**
     * Like every create method here, this returns null when analytics is disabled or no tracker is
     * registered, so callers must check the result before using it. The cast requires
     * AppTracker.instance to be a PhotoEditorEvents, or it throws ClassCastException.
     */
    public static AnalyticsEvent createRawEvent( String name ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildRawEvent( name );
            }
        }

        return null;
    }

    /**
     * The caller chooses the event name, and it must be non-null because buildToolEvent calls
     * equals on it.
     */
    public static AnalyticsEvent createToolEvent( PhotoEditorActivity editor, String name, int toolkitId, int toolId ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildToolEvent( editor, name, toolkitId, toolId );
            }
        }

        return null;
    }

    /**
     * All flags and oneTapType are passed unchanged to buildPhotoEditEvent, which decides which
     * bundle keys they add.
     */
    public static AnalyticsEvent createPhotoEditEvent( PhotoEditorActivity editor, int toolkitId, int toolId, int retouchMode, RetouchTool retouchTool, boolean isGoPressed, boolean isMeshFound, boolean isSlide, int oneTapType ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildPhotoEditEvent( editor, toolkitId, toolId, retouchMode, retouchTool, isGoPressed, isMeshFound, isSlide, oneTapType );
            }
        }

        return null;
    }

    /**
     * Gives an action label only for tool ids 64, 32 and 20, which getToolName reports as Brush,
     * Lasso and Line; for example, toolId 32 with RetouchTool.Spot gives "SpotRemoval". A null
     * tool, any other id, or a tool with no branch here gives an empty string.
     */
    private String getActionTypeName( RetouchTool retouchTool, int toolId ) {
        String actionTypeName = "";

        if ( retouchTool != null ) {
            if ( toolId == 64 || toolId == 32 || toolId == 20) {
                if( retouchTool == RetouchTool.Brush) {
                    actionTypeName = "BrushRemoval";
                }
                else if( retouchTool == RetouchTool.Spot) {
                    actionTypeName = "SpotRemoval";
                }
                else if( retouchTool == RetouchTool.LineLasso || retouchTool == RetouchTool.LineSegment || retouchTool == RetouchTool.Line) {
                    actionTypeName = "LineRemoval";
                }
                else if( retouchTool == RetouchTool.OneTap) {
                    actionTypeName = "OneTap";
                }
            }
        }

        return actionTypeName;
    }

    /**
     * The flag checks run before the id lookup, and isGoPressed wins over isSlide, so both true
     * gives "GoButtonPressed" whatever the id. Ids 64, 66 and 1033 all report "Brush", and an id
     * with no case, such as 0, yields an empty string.
     */
    private String getToolName( int toolId, boolean isGoPressed, boolean isSlide ) {
        String toolName = "";

        if( isGoPressed ) {
            toolName = "GoButtonPressed";
            return toolName;
        }

        if( isSlide ) {
            toolName = "StrengthChanged";
            return toolName;
        }

        switch ( toolId ) {
            case 64:
            case 66:
            case 1033:
                toolName = "Brush";
                break;
            case 65:
                toolName = "Eraser";
                break;
            case 68:
                toolName = "Restore";
                break;
            case 70:
                toolName = "Reapply";
                break;
            case 32:
                toolName = "Lasso";
                break;
            case 22:
                toolName = "Segment";
                break;
            case 20:
                toolName = "Line";
                break;
            case 71:
                toolName = "Search";
                break;
        }

        return toolName;
    }

    /**
     * Maps toolkit ids to the names used under the Toolkit and ActiveToolKit keys; unknown ids
     * yield an empty string rather than null.
     */
    private String getToolkitName( int toolkitId ) {
        String toolkitName = "";

        switch ( toolkitId ) {
            case 3:
                toolkitName = "Objects";
                break;
            case 23:
                toolkitName = "Lines";
                break;
            case 6:
                toolkitName = "CloneStamp";
                break;
            case 18:
                toolkitName = "Blur";
                break;
            case 4:
                toolkitName = "Meshes";
                break;
        }

        return toolkitName;
    }

    /**
     * retouchMode is passed through as is; the builder turns 2 into AUTO and any other value into
     * MANUAL.
     */
    public static AnalyticsEvent createRetouchEditModeEvent( PhotoEditorActivity editor, int toolkitId, int toolId, int retouchMode ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildRetouchEditModeEvent( editor, toolkitId, toolId, retouchMode );
            }
        }

        return null;
    }

    /**
     * The builder stores the boolean as "YES" or "NO" under TargetValue.
     */
    public static AnalyticsEvent createUndoHistoryEvent( boolean value ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildUndoHistoryEvent( value );
            }
        }

        return null;
    }

    /**
     * The session for this event is read from the editor's settings, and the boolean becomes the
     * UserPressed value.
     */
    public static AnalyticsEvent createKeepSearchingEvent( PhotoEditorActivity editor, boolean value ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildKeepSearchingEvent( editor, value );
            }
        }

        return null;
    }

    public static AnalyticsEvent createShowToolNamesEvent( boolean value ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildShowToolNamesEvent( value );
            }
        }

        return null;
    }

    /**
     * Same YES/NO TargetValue encoding as the other settings-toggle events.
     */
    public static AnalyticsEvent createShowPremiumToolsEvent( boolean value ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildShowPremiumToolsEvent( value );
            }
        }

        return null;
    }

    public static AnalyticsEvent createShareUsageAnalyticsEvent( boolean value ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildShareUsageAnalyticsEvent( value );
            }
        }

        return null;
    }

    /**
     * source and userType are stored as given, with no null check on the way to the Bundle.
     */
    public static AnalyticsEvent createManageSubscriptionsEvent( String source, String userType ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildManageSubscriptionsEvent( source, userType );
            }
        }

        return null;
    }

    public static AnalyticsEvent createLeaveReviewEvent( String source ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildLeaveReviewEvent( source );
            }
        }

        return null;
    }

    public static AnalyticsEvent createReadSubscriptionDetailsEvent( String source, String userType ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildReadSubscriptionDetailsEvent( source, userType );
            }
        }

        return null;
    }

    /**
     * The rating reaches the bundle as text, not as an int.
     */
    public static AnalyticsEvent createRateUsEvent( int rate ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildRateUsEvent( rate );
            }
        }

        return null;
    }

    public static AnalyticsEvent createOpenTutorialsEvent( String source ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildOpenTutorialsEvent( source );
            }
        }

        return null;
    }

    /**
     * The builder pairs the session with whether the 360 opening was user-selected.
     */
    public static AnalyticsEvent createOpenAsPano360Event( PhotoEditorActivity editor, boolean isUserSelected ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildOpenAsPano360Event( editor, isUserSelected );
            }
        }

        return null;
    }

    /**
     * No target value is passed in; the builder reads the object-aware setting itself when it
     * runs.
     */
    public static AnalyticsEvent createAlgorithmModeChangedEvent( PhotoEditorActivity editor, int toolkitId, int toolId ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildAlgorithmModeChangedEvent( editor, toolkitId, toolId );
            }
        }

        return null;
    }

    /**
     * A raw event carries only its name, and its bundle is null.
     */
    protected AnalyticsEvent buildRawEvent( String name ) {
        return new AnalyticsEvent( name, null );
    }

    protected AnalyticsEvent buildToolEvent( PhotoEditorActivity editor, String name, int toolkitId, int toolId ) {
        // The session comes from the editor's stored settings with -1 passed as the default, as in
        // every builder here that takes an editor.
        int sessionId = Settings.getLastSessionId( editor, -1 );
        String toolkitName = getToolkitName( toolkitId );
        // Both flags are false, so only the id lookup decides the tool name.
        String toolName = getToolName( toolId, false, false );

        Bundle bundle = new Bundle();
        bundle.putInt( "Session", sessionId );

        // Only "RevertToOriginal" uses the Toolkit/ToolName keys of edit events; every other name
        // reports the active tool under ActiveToolKit/ActiveToolName.
        if (name.equals("RevertToOriginal")) {
            bundle.putString("Toolkit", toolkitName);
            bundle.putString("ToolName", toolName);
        } else {
            bundle.putString("ActiveToolKit", toolkitName);
            bundle.putString("ActiveToolName", toolName);
        }

        return new AnalyticsEvent( name, bundle );
    }

    protected AnalyticsEvent buildPhotoEditEvent( PhotoEditorActivity editor, int toolkitId, int toolId, int retouchMode, RetouchTool retouchTool, boolean isGoPressed, boolean isMeshFound, boolean isSlide, int oneTapType ) {
        // Zoom is scaled to a percentage and truncated by the cast, so a zoom of 1.5 gives 150 and
        // 0.333 gives 33.
        int zoomPercent = (int)( editor.getZoom() * 100f );
        int sessionId = Settings.getLastSessionId( editor, -1 );

        // This needs the fully qualified name because the imported Settings is the
        // com.sydetro.photoeditor class, not this one.
        boolean useObjectAwareAlgorithms = com.sydetro.touchretouch.Settings.getUseOARetouchAlgorithm( editor );

        String toolkitName = getToolkitName( toolkitId );
        String toolName = getToolName( toolId, isGoPressed, isSlide );
        // Computed on every call but added below only when the toolkit is 3 or 23 and retouchTool
        // is non-null.
        String actionTypeName = getActionTypeName( retouchTool, toolId );

        // retouch mode 2 is the automatic one
        String retouchModeName = retouchMode == 2 ? "AUTO" : "MANUAL" ;
        // Reports the object-aware setting stored for the editor at the moment the event is built.
        String targetMode = useObjectAwareAlgorithms ? "Enabled" : "Disabled";

        Bundle bundle = new Bundle();
        bundle.putInt( "CurrentZoomLevel", zoomPercent );
        bundle.putInt( "Session", sessionId );
        bundle.putString( "Toolkit", toolkitName );
        bundle.putString( "ToolName", toolName );

        // The algorithm status is reported only for toolkit 3, which getToolkitName calls Objects.
        if( toolkitId == 3 ) {
            bundle.putString( "ObjectAwareAlgorithmStatus", targetMode );
        }

        // The Objects and Lines toolkits report the retouch mode. ActionType is added only with a
        // non-null tool, and it can still be an empty string when the tool id is not 64, 32 or 20.
        if( toolkitId == 3 || toolkitId == 23 ) {
            bundle.putString( "RetouchMode", retouchModeName );

            if (retouchTool != null) {
                bundle.putString("ActionType", actionTypeName);
            }
        }

        // Ids reported as Brush, Eraser, Restore and Reapply carry a brush size. For these ids,
        // editor.getBrushSettings() must return settings, because the result is dereferenced
        // without a check.
        if( toolId == 64 || toolId == 65 || toolId == 68 || toolId == 70) {
            BrushSettings settings = editor.getBrushSettings();

            float brushSize = settings.getParameterValue( toolkitId, toolId, BrushSettings.BrushParameter.Size );
            bundle.putFloat( "BrushSize", brushSize );
        }

        // Restore and Reapply also report edge awareness, read from the same brush settings as the
        // size above.
        if( toolId == 68 || toolId == 70 ) {
            BrushSettings settings = editor.getBrushSettings();

            float edgeAwareness = settings.getParameterValue( toolkitId, toolId, BrushSettings.BrushParameter.EdgeAwareness );
            bundle.putFloat( "EdgeAwareness", edgeAwareness );
        }

        // A mesh search result is recorded only for tool 71 of toolkit 4, which the lookups call
        // Search and Meshes.
        if( toolkitId == 4) {
            if( toolId == 71) {
                bundle.putString("IsMeshFound", isMeshFound ? "YES" : "NO");
            }
        }

        // A slider change on tool 1033 of toolkit 18 records the Thickness parameter as
        // TargetValue. ToolName is already "StrengthChanged" here because isSlide is true. Like
        // the brush blocks above, this needs non-null brush settings.
        if( toolkitId == 18 && toolId == 1033 && isSlide) {
            bundle.putString("RetouchMode", retouchModeName);
            BrushSettings settings = editor.getBrushSettings();

            float targetValue = settings.getParameterValue( toolkitId, toolId, BrushSettings.BrushParameter.Thickness);

            bundle.putFloat("TargetValue", targetValue);
        }

        // Any oneTapType other than -1 adds RetouchMode for toolkit 18. If the block above already
        // put RetouchMode, the same value simply replaces it, since a Bundle keeps one value per
        // key.
        if( toolkitId == 18 && oneTapType != -1) {
            bundle.putString("RetouchMode", retouchModeName);

            // Only tool 1033 maps oneTapType to action keys: -2 gives BrushMove, 0 a OneTap with
            // nothing found, and 1 and 2 a found Face or Text. Other values, for example 3, add no
            // ActionType.
            if( toolId == 1033 ) {
                if (oneTapType == -2) {
                    bundle.putString("ActionType", "BrushMove");
                } else if (oneTapType == 0) {
                    bundle.putString("ActionType", "OneTap");
                    bundle.putString("IsOneTapObjectFound", "NO");
                } else if (oneTapType == 1) {
                    bundle.putString("ActionType", "OneTap");
                    bundle.putString("IsOneTapObjectFound", "YES");
                    bundle.putString("OneTapObjectType", "Face");
                } else if (oneTapType == 2) {
                    bundle.putString("ActionType", "OneTap");
                    bundle.putString("IsOneTapObjectFound", "YES");
                    bundle.putString("OneTapObjectType", "Text");
                }
            }
        }

        // Every variant built here shares the event name "PhotoEdit"; only the bundle keys tell
        // them apart.
        return new AnalyticsEvent( "PhotoEdit", bundle );
    }

    protected AnalyticsEvent buildRetouchEditModeEvent( PhotoEditorActivity editor, int toolkitId, int toolId, int retouchMode ) {
        int sessionId = Settings.getLastSessionId( editor, -1 );

        String toolkitName = getToolkitName( toolkitId );
        String toolName = getToolName( toolId, false, false );

        // Same rule as in buildPhotoEditEvent: 2 becomes AUTO, every other mode MANUAL.
        String targetMode = retouchMode == 2 ? "AUTO" : "MANUAL" ;

        Bundle bundle = new Bundle();
        bundle.putInt( "Session", sessionId );
        bundle.putString( "Toolkit", toolkitName );
        bundle.putString( "ToolName", toolName );

        // Only toolkits 3 and 23 get TargetMode; for others the event carries just session,
        // toolkit and tool.
        if( toolkitId == 3 || toolkitId == 23 ) {
            bundle.putString("TargetMode", targetMode);
        }

        return new AnalyticsEvent( "RetouchEditModeChanged", bundle );
    }

    /**
     * Settings toggles encode the value as the strings "YES" or "NO" under TargetValue rather than
     * as a boolean.
     */
    protected AnalyticsEvent buildUndoHistoryEvent( boolean value ) {
        Bundle bundle = new Bundle();
        bundle.putString( "TargetValue", value ? "YES" : "NO" );
        return new AnalyticsEvent( "IncludeSelectionInUndoRedoHistoryChanged", bundle );
    }

    /**
     * This event uses the key UserPressed instead of TargetValue and also carries the session.
     */
    protected AnalyticsEvent buildKeepSearchingEvent( PhotoEditorActivity editor, boolean value ) {
        int sessionId = Settings.getLastSessionId( editor, -1 );
        Bundle bundle = new Bundle();
        bundle.putInt( "Session", sessionId );
        bundle.putString( "UserPressed", value ? "YES" : "NO" );
        return new AnalyticsEvent( "KeepSearchingMeshes", bundle );
    }

    protected AnalyticsEvent buildShowToolNamesEvent( boolean value ) {
        Bundle bundle = new Bundle();
        bundle.putString( "TargetValue", value ? "YES" : "NO" );
        return new AnalyticsEvent( "ShowToolNamesChanged", bundle );
    }

    protected AnalyticsEvent buildShowPremiumToolsEvent( boolean value ) {
        Bundle bundle = new Bundle();
        bundle.putString( "TargetValue", value ? "YES" : "NO" );
        return new AnalyticsEvent( "ShowPremiumToolsChanged", bundle );
    }

    protected AnalyticsEvent buildShareUsageAnalyticsEvent( boolean value ) {
        Bundle bundle = new Bundle();
        bundle.putString( "TargetValue", value ? "YES" : "NO" );
        return new AnalyticsEvent( "SettingsShareUsageAnalyticsChanged", bundle );
    }

    /**
     * Source and UserType use the same keys as the read-subscription-details and open-subscription
     * events.
     */
    protected AnalyticsEvent buildManageSubscriptionsEvent( String source, String userType ) {
    	Bundle bundle = new Bundle();
        bundle.putString( "Source", source );
        bundle.putString( "UserType", userType );
        return new AnalyticsEvent( "ManageSubscriptions", bundle );
    }

    /**
     * The source goes under LeaveReviewSource, not under the Source key that the other
     * source-based events use.
     */
    protected AnalyticsEvent buildLeaveReviewEvent( String source ) {
        Bundle bundle = new Bundle();
        bundle.putString( "LeaveReviewSource", source );
        return new AnalyticsEvent( "LeaveReview", bundle );
    }

    protected AnalyticsEvent buildReadSubscriptionDetailsEvent( String source, String userType ) {
        Bundle bundle = new Bundle();
        bundle.putString( "Source", source );
        bundle.putString( "UserType", userType );
        return new AnalyticsEvent( "ReadSubscriptionDetails", bundle );
    }
	
	/**
	 * The star count is stored as text, so 5 becomes "5".
	 */
	protected AnalyticsEvent buildRateUsEvent( int rate ) {
        Bundle bundle = new Bundle();
        bundle.putString( "Stars", String.valueOf( rate ) );
        return new AnalyticsEvent( "CustomRateUsPopUpRated", bundle );
    }

    protected AnalyticsEvent buildOpenTutorialsEvent( String source ) {
        Bundle bundle = new Bundle();
        bundle.putString( "Source", source );
        return new AnalyticsEvent( "OpenTutorials", bundle );
    }

    protected AnalyticsEvent buildOpenAsPano360Event( PhotoEditorActivity editor, boolean isUserSelected ) {
        int sessionId = Settings.getLastSessionId( editor, -1 );
        String userSelectedOpenPano360 = isUserSelected ? "YES" : "NO";

        Bundle bundle = new Bundle();
        bundle.putInt( "Session", sessionId );
        bundle.putString( "UserSelectedOpenAsPano360", userSelectedOpenPano360 );

        return new AnalyticsEvent( "OpenAsPano360", bundle );
    }

    /**
     * Reports the object-aware setting read at build time as TargetMode, only for toolkits 3 and
     * 23, the same condition that buildRetouchEditModeEvent uses.
     */
    protected AnalyticsEvent buildAlgorithmModeChangedEvent( PhotoEditorActivity editor, int toolkitId, int toolId ) {
        int sessionId = Settings.getLastSessionId( editor, -1 );
        String toolkitName = getToolkitName( toolkitId );
        String toolName = getToolName( toolId, false, false );

        boolean useObjectAwareAlgorithms = com.sydetro.touchretouch.Settings.getUseOARetouchAlgorithm( editor );
        String targetMode = useObjectAwareAlgorithms ? "Enabled" : "Disabled";

        Bundle bundle = new Bundle();
        bundle.putInt( "Session", sessionId );
        bundle.putString( "Toolkit", toolkitName );
        bundle.putString( "ToolName", toolName );

        if( toolkitId == 3 || toolkitId == 23 ) {
            bundle.putString("TargetMode", targetMode);
        }

        return new AnalyticsEvent( "ObjectAwareAlgorithmModeChanged", bundle );
    }

    /**
     * Restore-unavailable events carry no parameters, and the bundle is null, as with raw events.
     */
    @Override
    protected AnalyticsEvent buildRestoreUnavailableEvent() {
        return new AnalyticsEvent( "RestoreSessionUnavailable", null );
    }

    /**
     * settings and its options are dereferenced without checks, so both must be non-null.
     */
    @Override
    protected AnalyticsEvent buildExportEvent( PhotoEditorActivity editor, ExportSettings settings ) {
        ExportImageOptions options = settings.getOptions();

        // A null output size becomes an empty string, so the equals check below and the Bundle
        // value never see null.
        String outputSize = settings.getOutputSize() != null ? settings.getOutputSize() : "";
        String outputFormat = "";

        // The format is resolved only when the options hold an image format. Every dot is stripped
        // from the extension, so an extension written as ".png" is reported as "png".
        if( options.containsValue(ExportSetting.ImageFormatKey) ) {
            outputFormat = ImageOptions.getExtensionByFormat(ImageOptions.getFormatFromEIFileType(options.getFileType(ExportSetting.ImageFormatKey))).replaceAll("\\.", "");
        }

        String exportDestination = "";

        SaveAction action = settings.getAction();

        // A null action, or one without a case below, leaves ExportDestination empty.
        if( action != null ) {
            switch ( action ) {
                case KSaveAsCopy:
                    exportDestination = "SaveAsCopy";
                    break;
                case KModifyOriginal:
                    exportDestination = "ModifyOriginal";
                    break;
                case KOpenIn:
                    exportDestination = "OpenIn";
                    break;
                case KCopyToClipboard:
                    exportDestination = "CopyToClipboard";
                    break;
            }
        }

        // This builder takes no status input, so ExportStatus is "Success" on every call.
        String exportStatus="Success";

        Bundle b = new Bundle();
        b.putInt( "Session", Settings.getLastSessionId( editor, -1 ) );
        b.putString( "ExportSource", "ExportPanel" );
        b.putString( "OutputSize", outputSize );
        b.putString( "OutputFormat", outputFormat );
        b.putString( "ExportDestination", exportDestination );
        b.putString( "ExportStatus", exportStatus );

        // For a custom size, only the longer side is reported. Width and height come from the
        // options when both keys are present, otherwise from the editor's image; for example, 3000
        // by 2000 gives LongSide 3000.
        if(outputSize.equals("CustomSize")){
            int width;
            int height;

            if( options.containsValue(ExportSetting.ImageWidthKey) && options.containsValue(ExportSetting.ImageHeightKey) ) {
                width = options.getInt(ExportSetting.ImageWidthKey);
                height = options.getInt(ExportSetting.ImageHeightKey);
            } else {
                width = editor.getImageWidth();
                height = editor.getImageHeight();
            }

            int longSide = Math.max(width, height);
            b.putInt("LongSide", longSide);
        }

        return new AnalyticsEvent( "PhotoExported", b );
    }

    /**
     * Image details are added only when the editor has current image info with options, so an
     * import without them carries only session, source, status and duration.
     */
    @Override
    protected AnalyticsEvent buildImportEvent( PhotoEditorActivity editor, boolean successful, float duration ) {
        ImageFileInfo info = editor.getCurrentImageInfo();
        ImageOptions opt = info != null ? info.getOptions() : null;

        Bundle b = new Bundle();
        b.putInt( "Session", Settings.getLastSessionId( editor, -1 ) );

        if( opt != null ) {
            // Size is written as width, "x", height, for example "4000x3000". OpenedSizeType stays
            // "Scaled" unless the editor's image matches both dimensions exactly.
            String originalSize = opt.outWidth + "x" + opt.outHeight;
            String openedSizeType = "Scaled";

            if(editor.getImageWidth() == opt.outWidth && editor.getImageHeight() == opt.outHeight ) {
                openedSizeType = "Original";
            }

            // Dots are stripped from the extension in the same way as for export formats.
            String originalFormat = ImageOptions.getExtensionByFormat(opt.getImageType()).replaceAll("\\.", "");

            b.putString( "OriginalSize", originalSize );
            b.putString( "OpenedSizeType", openedSizeType );
            b.putString( "OriginalFormat", originalFormat );
        }

        // The panorama check runs on every call, but its result is stored only for successful
        // imports.
        String imageIsPano360 = PhotoEditor.isPanoramaImage2() ? "YES" : "NO";
        String importStatus = successful ? "Success" : "Failed";

        // ImportSource is added only for the two picker options checked here; any other option
        // leaves the key out.
        if (info != null) {
            if (info.getPickerOption() == ImageSource.KImagePicker) {
                b.putString("ImportSource", "DefaultImagePicker");
            } else if (info.getPickerOption() == ImageSource.KImageImport) {
                b.putString("ImportSource", "AnotherApplication");
            }
        }

        if( successful ) {
            b.putString("ImageIsPano360", imageIsPano360);
        }

        b.putString( "ImportStatus", importStatus );
        b.putFloat( "Duration", duration );

        return new AnalyticsEvent( "PhotoImport", b );
    }

    /**
     * Unlike the editor-based events, the session id here is supplied by the caller.
     */
    public static AnalyticsEvent createContinueEditingEvent( int sessionId, ShortcutAction action ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildContinueEditingEvent( sessionId, action );
            }
        }

        return null;
    }

    protected AnalyticsEvent buildContinueEditingEvent( int sessionId, ShortcutAction action ) {
        // Any action other than KContinueButton, including null, is reported as "ContextMenu".
        String continueEditingSource = action == ShortcutAction.KContinueButton ? "ContinueButton" : "ContextMenu";

        Bundle b = new Bundle();
        b.putInt( "Session", sessionId );
        b.putString( "ContinueEditingSource", continueEditingSource );

        return new AnalyticsEvent( "ContinueEditing", b );
    }

    /**
     * Carries only the caller's session id under the event's own name.
     */
    public static AnalyticsEvent createContinueEditingButtonEvent( int sessionId ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildContinueEditingButtonEvent( sessionId );
            }
        }

        return null;
    }

    protected AnalyticsEvent buildContinueEditingButtonEvent( int sessionId ) {
        Bundle b = new Bundle();
        b.putInt( "Session", sessionId );

        return new AnalyticsEvent( "ContinueEditingButtonPressed", b );
    }

    /**
     * The builder stores the step under ActiveTutorialStep.
     */
    public static AnalyticsEvent createTutorialsPressedEvent( String tutorialName, int step ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildTutorialsPressedEvent( tutorialName, step );
            }
        }

        return null;
    }

    /**
     * The current step goes under ActiveTutorialStep, while the swipe event stores its step under
     * TargetStep.
     */
    protected AnalyticsEvent buildTutorialsPressedEvent( String tutorialName, int step ) {
        Bundle b = new Bundle();
        b.putString( "TutorialName", tutorialName );
        b.putInt( "ActiveTutorialStep", step );

        return new AnalyticsEvent( "TutorialPreviewTutorialsPressed", b );
    }

    public static AnalyticsEvent createTutorialPreviewSwipedEvent( String tutorialName, int step, String source ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildTutorialPreviewSwipedEvent( tutorialName, step, source );
            }
        }

        return null;
    }

    /**
     * The step goes under TargetStep and the swipe source under Source; both strings are stored as
     * given.
     */
    protected AnalyticsEvent buildTutorialPreviewSwipedEvent( String tutorialName, int step, String source ) {
        Bundle b = new Bundle();
        b.putString( "TutorialName", tutorialName );
        b.putInt( "TargetStep", step );
        b.putString( "Source", source );

        return new AnalyticsEvent( "TutorialPreviewSwiped", b );
    }

    /**
     * Only the tutorial name is recorded for a shown preview.
     */
    public static AnalyticsEvent createTutorialPreviewShownEvent( String tutorialName ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildTutorialPreviewShownEvent( tutorialName );
            }
        }

        return null;
    }

    protected AnalyticsEvent buildTutorialPreviewShownEvent( String tutorialName ) {
        Bundle b = new Bundle();
        b.putString( "TutorialName", tutorialName );

        return new AnalyticsEvent( "TutorialPreviewShowed", b );
    }

    public static AnalyticsEvent createTutorialPreviewClosedEvent( String tutorialName , int step, String source ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildTutorialPreviewClosedEvent( tutorialName, step, source );
            }
        }

        return null;
    }

    /**
     * Shares the ActiveTutorialStep key with the tutorials-pressed event and adds the closing
     * source.
     */
    protected AnalyticsEvent buildTutorialPreviewClosedEvent( String tutorialName , int step, String source ) {
        Bundle b = new Bundle();
        b.putString( "TutorialName", tutorialName );
        b.putInt( "ActiveTutorialStep", step );
        b.putString( "Source", source );

        return new AnalyticsEvent( "TutorialPreviewClosed", b );
    }

    public static AnalyticsEvent createTutorialReadMoreEvent( String tutorialName ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildTutorialReadMoreEvent( tutorialName );
            }
        }

        return null;
    }

    /**
     * The tutorial name goes under Name here and in TutorialOpened, but under TutorialName in the
     * preview events.
     */
    protected AnalyticsEvent buildTutorialReadMoreEvent( String tutorialName ) {
        Bundle b = new Bundle();
        b.putString( "Name", tutorialName );

        return new AnalyticsEvent( "TutorialReadMorePressed", b );
    }

    public static AnalyticsEvent createTutorialOpenedEvent( String tutorialName, String source ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildTutorialOpenedEvent( tutorialName, source );
            }
        }

        return null;
    }


    protected AnalyticsEvent buildTutorialOpenedEvent( String tutorialName, String source  ) {
        Bundle b = new Bundle();
        b.putString( "Name", tutorialName );
        b.putString( "Source", source );

        return new AnalyticsEvent( "TutorialOpened", b );
    }

    /**
     * The plan string is passed through unchanged to the Type key.
     */
    public static AnalyticsEvent createSubscriptionPlanEvent( String plan ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildSubscriptionPlanEvent( plan );
            }
        }

        return null;
    }

    /**
     * The plan is stored under Type, the same key that the continue-button event uses.
     */
    protected AnalyticsEvent buildSubscriptionPlanEvent( String plan ) {
        Bundle b = new Bundle();
        b.putString( "Type", plan );

        return new AnalyticsEvent( "SubscriptionPlanButtonPressed", b );
    }

    public static AnalyticsEvent createOpenSubscriptionEvent( String source, String userType ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildOpenSubscriptionEvent( source, userType );
            }
        }

        return null;
    }

    protected AnalyticsEvent buildOpenSubscriptionEvent( String source, String userType ) {
        Bundle b = new Bundle();
        b.putString( "Source", source );
        b.putString( "UserType", userType );

        return new AnalyticsEvent( "OpenSubscription", b );
    }

    /**
     * Mirrors the plan-button event but with its own event name.
     */
    public static AnalyticsEvent createSubscriptionContinueEvent( String plan ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildSubscriptionContinueEvent( plan );
            }
        }

        return null;
    }

    protected AnalyticsEvent buildSubscriptionContinueEvent( String plan ) {
        Bundle b = new Bundle();
        b.putString( "Type", plan );

        return new AnalyticsEvent( "SubscriptionContinueButtonPressed", b );
    }

    public static AnalyticsEvent createReadMoreViewedEvent( String source ) {
        if ( Analytics.isEnabled() ) {
            PhotoEditorEvents tracker = (PhotoEditorEvents)AppTracker.instance;
            if ( tracker != null ) {
                return tracker.buildReadMoreViewedEvent( source );
            }
        }

        return null;
    }

    /**
     * The source is stored as given under Source, the only parameter of this event.
     */
    protected AnalyticsEvent buildReadMoreViewedEvent( String source ) {
        Bundle b = new Bundle();
        b.putString( "Source", source );

        return new AnalyticsEvent( "SubscriptionReadMoreViewOpened", b );
    }
}
