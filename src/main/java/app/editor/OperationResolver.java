/*
 * Translates an integer action id into one of the action objects held as static fields of
 * EditAction, using a single switch with no state of its own. Ids are sparse: 1 to 4, then
 * scattered values from 40 up to 231, with gaps such as 5 or 42 that have no action.
 */
package app.editor;

/**
 * Maps numeric action ids to fields of EditAction. Because resolve is declared to return
 * OperationResolver, every EditAction field it returns must be typed as OperationResolver
 * or a subclass of it.
 */
public class OperationResolver extends EditAction {

  /**
   * Each matched case returns the EditAction field itself, without creating or copying an object.
   * For example, resolve(91) yields EditAction.KBeforeSave and resolve(92) yields
   * EditAction.KAfterSave.
   */
  public static OperationResolver resolve(final int id) {
    switch (id) {
      case 1: return EditAction.KApplyChanges;
      case 2: return EditAction.KCancelChanges;
      case 3: return EditAction.KShowOriginalImage;
      case 4: return EditAction.KShowLocalOriginal;
      case 40: return EditAction.KFindFenceMask;
      case 41: return EditAction.KFindFenceFinished;
      case 46: return EditAction.KForcedFindFenceMask;
      case 47: return EditAction.KProcessRetouch;
      case 51: return EditAction.KFinishTapRetouch;
      case 52: return EditAction.KFinishQuickRetouch;
      case 62: return EditAction.KOptimizeSelection;
      case 78: return EditAction.KStartEffectsPreprocess;
      case 82: return EditAction.KEffectsPreprocessDone;
      case 85: return EditAction.KCancelAllTouches;
      case 91: return EditAction.KBeforeSave;
      case 92: return EditAction.KAfterSave;
      case 176: return EditAction.KGoButtonPressed;
      case 177: return EditAction.KStartPreDelayedMeshesSearch;
      // Label order does not affect matching, so id 44 resolves here even though it is listed
      // after 177. New ids can go anywhere, but each value may appear only once or the switch will
      // not compile.
      case 44: return EditAction.KVerifyFenceFinished;
      case 168: return EditAction.KAutoSelectBackground;
      case 180: return EditAction.KPrepareFrequencySeparationLayers;
      case 193: return EditAction.KPrepareForExport;
      case 196: return EditAction.KReinitCurrentLayer;
      case 197: return EditAction.KEventUndo;
      case 198: return EditAction.KEventRedo;
      case 199: return EditAction.KEventSwitchToMenu;
      case 200: return EditAction.KEventOnNewImageLoaded;
      case 201: return EditAction.KEventOnHDRGainMapLoaded;
      case 204: return EditAction.KEventCleanHistory;
      case 207: return EditAction.KEventSetPanoramaSettings;
      case 209: return EditAction.KEventSetPanoramaMode;
      case 211: return EditAction.KEventRecreateGLResources;
      case 213: return EditAction.KEventCloseActiveSession;
      case 215: return EditAction.KEventRestoreLastSession;
      case 216: return EditAction.KFillTransparencyWithColor;
      case 217: return EditAction.KForceAutoRetouch;
      case 218: return EditAction.KEventRecreateShaders;
      case 220: return EditAction.KFinishWireSearch;
      case 221: return EditAction.KEdgeAwareRetouchMode;
      case 222: return EditAction.KZoomImage;
      case 223: return EditAction.KZoomImageToFitScreen;
      case 228: return EditAction.KSetBlurMode;
      case 229: return EditAction.KReleaseResources;
      case 230: return EditAction.KRestoreResources;
      case 231: return EditAction.KDiscardChangesInPremiumTool;
      // Any id without a case, such as 0, 5, 42 or a negative number, ends here with an exception
      // whose message carries the rejected id; there is no fallback action.
      default: throw new IllegalArgumentException("Cannot create enum object from given int value " + id);
    }
  }
}
