/*
 * Defines a fixed set of query kinds as static instances of a plain class, giving each a
 * zero-based ordinal by counting constructions while the class initializes. The ordinal ties an
 * instance to its display name: toString passes it to nameOf, whose switch lists one name per
 * ordinal from 0 to 75, so the declaration order of the constants and the case numbers must move
 * together. Instances carry no other state and do not override equals, so two references match
 * only when they are the same constant.
 */
package app.editor;

public class QueryKind {

  /**
   * Each construction takes the next ordinal, so NO_QUERY gets 0, GET_EDIT_TOOL 1, GET_BRUSH_SIZE
   * 2 and so on down the list. Inserting, removing or reordering a line shifts every constant
   * below it, and nameOf must be renumbered to match, or toString prints the wrong name.
   */
  public static final QueryKind NO_QUERY                          = new QueryKind();
  public static final QueryKind GET_EDIT_TOOL                     = new QueryKind();
  public static final QueryKind GET_BRUSH_SIZE                    = new QueryKind();
  public static final QueryKind GET_MAX_IMAGE_TEXTURES            = new QueryKind();
  public static final QueryKind GET_MAX_MEGAPIXELS                = new QueryKind();
  public static final QueryKind GET_CURRENT_POOL_IMAGE_TEXTURES   = new QueryKind();
  public static final QueryKind HAS_CHANGED_AREA                  = new QueryKind();
  public static final QueryKind IS_UNDO_POSSIBLE                  = new QueryKind();
  public static final QueryKind IS_REDO_POSSIBLE                  = new QueryKind();
  public static final QueryKind GET_NUM_UNDO_STEPS                = new QueryKind();
  public static final QueryKind GET_NUM_REDO_STEPS                = new QueryKind();
  public static final QueryKind IS_GLOBAL_HISTORY_NON_EMPTY       = new QueryKind();
  public static final QueryKind IS_IDENTICAL_TO_ORIGINAL          = new QueryKind();
  public static final QueryKind GET_TAP_SIZE                      = new QueryKind();
  public static final QueryKind GET_BRUSH_OPACITY                 = new QueryKind();
  public static final QueryKind GET_BRUSH_SMOOTHNESS              = new QueryKind();
  public static final QueryKind GET_CLONE_STAMP_MIRROR            = new QueryKind();
  public static final QueryKind GET_CLONE_STAMP_MASK              = new QueryKind();
  public static final QueryKind GET_CLONING_MODE                  = new QueryKind();
  public static final QueryKind GET_HAS_SELECTION                 = new QueryKind();
  public static final QueryKind GET_HAS_FREEZED_AREA              = new QueryKind();
  public static final QueryKind GET_IS_FREEZED_AREA_ACTIVE        = new QueryKind();
  public static final QueryKind GET_MAX_BRUSH_SIZE                = new QueryKind();
  public static final QueryKind GET_RETOUCH_MODE                  = new QueryKind();
  public static final QueryKind GET_EXTRACTION_MODE               = new QueryKind();
  public static final QueryKind GET_MOVED_OBJECT_WIDTH            = new QueryKind();
  public static final QueryKind GET_MOVED_OBJECT_HEIGHT           = new QueryKind();
  public static final QueryKind GET_IMAGE_LEVELS_ARRAY            = new QueryKind();
  public static final QueryKind GET_OLD_RETOUCH_FILTER            = new QueryKind();
  public static final QueryKind GET_ANTICROP_IMAGE_WIDTH          = new QueryKind();
  public static final QueryKind GET_ANTICROP_IMAGE_HEIGHT         = new QueryKind();
  public static final QueryKind GET_ANTICROP_IMAGE_ANGLE          = new QueryKind();
  public static final QueryKind GET_UNCROP_STATE                  = new QueryKind();
  public static final QueryKind GET_MOVE_OBJECT_STATE             = new QueryKind();
  public static final QueryKind GET_TOOL_VALUE                    = new QueryKind();
  public static final QueryKind GET_DEFAULT_TOOL_VALUE            = new QueryKind();
  public static final QueryKind GET_CLONE_STAMP_MODE              = new QueryKind();
  public static final QueryKind GET_CLONE_STAMP_SOURCE_SELECTED   = new QueryKind();
  public static final QueryKind CHECK_CHANGED_AREA_PRESENCE       = new QueryKind();
  public static final QueryKind GET_MAIN_MENU_HIDED_CENTER_X      = new QueryKind();
  public static final QueryKind GET_FRAME_LEFT_TOP                = new QueryKind();
  public static final QueryKind GET_HISTORY_SIZE                  = new QueryKind();
  public static final QueryKind IS_EXPANSION_FILES_EXIST          = new QueryKind();
  public static final QueryKind GET_POSITION_TYPE                 = new QueryKind();
  public static final QueryKind IS_POINT_ON_SCROLLBARS            = new QueryKind();
  public static final QueryKind GET_FIT_IMAGE_SCALE               = new QueryKind();
  public static final QueryKind CAN_OPERATE_WITH_CROP             = new QueryKind();
  public static final QueryKind GET_PERSPECTIVE_ANGLE             = new QueryKind();
  public static final QueryKind GET_CROP_GRID_INDEX               = new QueryKind();
  public static final QueryKind IS_CROP_FRAME_VISIBLE             = new QueryKind();
  public static final QueryKind IS_DRAW_OUTSIDE_CROP_FRAME_ENABLED = new QueryKind();
  public static final QueryKind IS_MOVE_BRUSH_SWITCHER_REQUIRED  = new QueryKind();
  public static final QueryKind IS_RULER_TOOL_ENABLED            = new QueryKind();
  public static final QueryKind IS_CROP_RATIO_FREE                = new QueryKind();
  public static final QueryKind IS_CROP_RATIO_ORIGINAL            = new QueryKind();
  public static final QueryKind IS_CROP_AREA_SELECTED             = new QueryKind();
  public static final QueryKind GET_CROP_AREA                     = new QueryKind();
  public static final QueryKind IS_MAX_CROP_AREA                  = new QueryKind();
  public static final QueryKind GET_CROP_RATIO_X                  = new QueryKind();
  public static final QueryKind GET_CROP_RATIO_Y                  = new QueryKind();
  public static final QueryKind CALC_CROP_HEIGHT                  = new QueryKind();
  public static final QueryKind CALC_CROP_WIDTH                   = new QueryKind();
  public static final QueryKind IS_UNCROP_ENABLED                 = new QueryKind();
  public static final QueryKind GET_HORIZON_SEGMENT               = new QueryKind();
  public static final QueryKind GET_CROP_SNAP_MODE                = new QueryKind();
  public static final QueryKind GET_WIRE_THICKNESS                = new QueryKind();
  public static final QueryKind GET_CURRENT_WIRE_ID               = new QueryKind();
  public static final QueryKind GET_PROJ_EXPAND_VALUE             = new QueryKind();
  public static final QueryKind GET_SCALE_ANIMATION_DURATION      = new QueryKind();
  public static final QueryKind GET_ACTIVE_SESSION_ID             = new QueryKind();
  public static final QueryKind GET_LAST_SESSION_ID               = new QueryKind();
  public static final QueryKind GET_RESTORED_LAST_UNDO_INDEX      = new QueryKind();
  public static final QueryKind ANY_TOUCH_IN_ACTION               = new QueryKind();
  public static final QueryKind HAS_CHANGES                       = new QueryKind();
  public static final QueryKind HAS_HDR_MASK                      = new QueryKind();
  /**
   * Last of the 76 constants, taking ordinal 75, which is also the highest id nameOf accepts; a
   * constant added after it would get 76, and its toString would throw.
   */
  public static final QueryKind WAS_BLUR_TOOL_USED                = new QueryKind();


  // Initialized after the constants above, so the counter is reset once they have taken their ordinals.
  private static int nextOrdinal = 0;
  /**
   * Runs on every construction before the constructor body: the post-increment stores the
   * counter's current value and then advances it. While the constants above are built, nextOrdinal
   * has not yet been assigned by its own initializer, so it starts from the default 0. The 76
   * constructions count it up to 76 before that assignment sets it back.
   */
  private final int ordinal = nextOrdinal++;

  /**
   * Empty because the ordinal is set by the field initializer. Being protected, only this class,
   * its subclasses and code in app.editor can create instances, and each one takes the shared
   * counter's current value.
   */
  protected QueryKind() {
  }

  /**
   * Pure lookup from id to the K-prefixed name string, independent of any instance. Ids 0 to 75
   * are covered with no gaps and line up with the declaration order of the constants; for example,
   * nameOf(2) gives "KGetBrushSize", the name for GET_BRUSH_SIZE.
   */
  public static String nameOf(final int id) {
    switch (id) {
      case 0: return "KNoQuery";
      case 1: return "KGetEditTool";
      case 2: return "KGetBrushSize";
      case 3: return "KGetMaxImageTextures";
      case 4: return "KGetMaxMegapixels";
      case 5: return "KGetCurrentPoolImageTextures";
      case 6: return "KHasChangedArea";
      case 7: return "KIsUndoPossible";
      case 8: return "KIsRedoPossible";
      case 9: return "KGetNumUndoSteps";
      case 10: return "KGetNumRedoSteps";
      case 11: return "KIsGlobalHistoryNonEmpty";
      case 12: return "KIsIdenticalToOriginal";
      case 13: return "KGetTapSize";
      case 14: return "KGetBrushOpacity";
      case 15: return "KGetBrushSmoothness";
      case 16: return "KGetCloneStampMirror";
      case 17: return "KGetCloneStampMask";
      case 18: return "KGetCloningMode";
      case 19: return "KGetHasSelection";
      case 20: return "KGetHasFreezedArea";
      case 21: return "KGetIsFreezedAreaActive";
      case 22: return "KGetMaxBrushSize";
      case 23: return "KGetRetouchMode";
      case 24: return "KGetExtractionMode";
      case 25: return "KGetMovedObjectWidth";
      case 26: return "KGetMovedObjectHeight";
      case 27: return "KGetImageLevelsArray";
      case 28: return "KGetOldRetouchFilter";
      case 29: return "KGetAnticropImageWidth";
      case 30: return "KGetAnticropImageHeight";
      case 31: return "KGetAnticropImageAngle";
      case 32: return "KGetUncropState";
      case 33: return "KGetMoveObjectState";
      case 34: return "KGetToolValue";
      case 35: return "KGetDefaultToolValue";
      case 36: return "KGetCloneStampMode";
      case 37: return "KGetCloneStampSourceSelected";
      case 38: return "KCheckChangedAreaPresence";
      case 39: return "KGetMainMenuHidedCenterX";
      case 40: return "KGetFrameLeftTop";
      case 41: return "KGetHistorySize";
      case 42: return "KIsExpansionFilesExist";
      case 43: return "KGetPositionType";
      case 44: return "KIsPointOnScrollbars";
      case 45: return "KGetFitImageScale";
      case 46: return "KCanOperateWithCrop";
      case 47: return "KGetPerspectiveAngle";
      case 48: return "KGetCropGridIndex";
      case 49: return "KIsCropFrameVisible";
      case 50: return "KIsDrawOutsideCropFrameEnabled";
      case 51: return "KIsMoveBrushSwitcherRequired";
      case 52: return "KIsRulerToolEnabled";
      case 53: return "KIsCropRatioFree";
      case 54: return "KIsCropRatioOriginal";
      case 55: return "KIsCropAreaSelected";
      case 56: return "KGetCropArea";
      case 57: return "KIsMaxCropArea";
      case 58: return "KGetCropRatioX";
      case 59: return "KGetCropRatioY";
      case 60: return "KCalcCropHeight";
      case 61: return "KCalcCropWidth";
      case 62: return "KIsUncropEnabled";
      case 63: return "KGetHorizonSegment";
      case 64: return "KGetCropSnapMode";
      case 65: return "KGetWireThickness";
      case 66: return "KGetCurrentWireId";
      case 67: return "KGetProjExpandValue";
      case 68: return "KGetScaleAnimationDuration";
      case 69: return "KGetActiveSessionId";
      case 70: return "KGetLastSessionId";
      case 71: return "KGetRestoredLastUndoIndex";
      case 72: return "KAnyTouchInAction";
      case 73: return "KHasChanges";
      case 74: return "KHasHDRMask";
      case 75: return "KWasBlurToolUsed";
      // Ids below 0 or above 75 have no name and end here with the id in the message; toString
      // relies on every constant's ordinal staying inside that range.
      default: throw new IllegalArgumentException("Cannot get enum name from given id " + id);
    }
  }

  /**
   * Returns the zero-based position fixed at construction; the field is final, so the value never
   * changes afterwards and can serve as a stable numeric id for a constant.
   */
  public int getOrdinal() {
    return ordinal;
  }

  @Override
  public String toString() {
    // Combines the looked-up name with the ordinal, so GET_BRUSH_SIZE prints as "KGetBrushSize
    // (2)" and WAS_BLUR_TOOL_USED as "KWasBlurToolUsed (75)". Because it calls nameOf, an instance
    // whose ordinal lies outside 0 to 75 makes toString throw IllegalArgumentException.
    return nameOf(ordinal) + " (" + ordinal + ")";
  }
}
