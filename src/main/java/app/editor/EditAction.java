/*
 * Defines a fixed registry of editor action constants, each numbered from one shared counter in
 * the order it is constructed, plus helpers that turn those numbers back into text. Every constant
 * is created during class initialization. Creating one runs the instance initializer that takes
 * the next counter value, so declaration order alone fixes each ordinal, from 0 for KNoAction to
 * 232 for KUpdateBlurStrength. nameOf maps an ordinal back to its constant's name through a
 * hand-written switch, and toString joins that name with the number. The constants use four
 * declared types, and the type decides which lookups can return them; ActionFactory.fromValue, for
 * instance, accepts only ActionFactory-typed constants.
 */
package app.editor;

/**
 * Instances carry no state beyond their ordinal, so the constants differ only by reference and by
 * number. Among the constants below, comparing by reference and comparing getOrdinal values give
 * the same answer.
 */
public class EditAction {
	
	/**
	 * Protected, so only code in this package and subclasses can create instances. Each
	 * construction takes the next counter value, so an instance made after the constants gets 233
	 * or higher, and nameOf has no case for that.
	 */
	protected EditAction() {
		
	}
	
	/**
	 * For the constants this is their zero-based position in the declaration list. For example,
	 * KTerminateProcessingAlgorithm is declared 54th and returns 53.
	 */
	public int getOrdinal() {
		return ordinal;
	}
	
	/**
	 * Builds text such as "KRotateScene (94)" by looking the ordinal up in nameOf. Because nameOf
	 * throws for unknown ids, toString on an instance numbered 233 or above throws
	 * IllegalArgumentException instead of returning text.
	 */
	@Override
	public String toString() {
		return nameOf( ordinal ) + " (" + ordinal + ")";
	}
	
	/**
	 * Static initializers run in textual order, so this reset to 0 runs before any constant below
	 * is constructed. If it were moved below them, the constants would still count up from the
	 * default 0, but the reset would then run afterwards, and later instances would reuse ordinals
	 * starting again at 0.
	 */
	private static int nextOrdinal = 0;
	/**
	 * Field initializers run inside every constructor, including the implicit ones of
	 * ActionVariant and ActionFactory, so those instances draw from the same gap-free sequence as
	 * plain EditAction ones.
	 */
	private final int ordinal = nextOrdinal++;

	/**
	 * Declared first, so it takes ordinal 0. The declarations below must keep the same order as
	 * the cases in nameOf and the numbers in ActionFactory.fromValue. Inserting, removing or
	 * moving one renumbers every constant after it, while both switches would keep the old
	 * numbers.
	 */
	public static final EditAction KNoAction = new EditAction();
	/**
	 * The declared type does not change the numbering. nameOf lists this OperationResolver as 1,
	 * and the count advances by one for every constant whatever its type.
	 */
	public static final OperationResolver KApplyChanges = new OperationResolver();
	public static final OperationResolver KCancelChanges = new OperationResolver();
	public static final OperationResolver KShowOriginalImage = new OperationResolver();
	public static final OperationResolver KShowLocalOriginal = new OperationResolver();
	/**
	 * ActionVariant declares no members, so these constants behave like plain EditAction ones. The
	 * subtype only lets code separate them with instanceof or a narrower parameter type.
	 */
	public static final ActionVariant KResetParams = new ActionVariant();
	public static final EditAction KAfterApplyChanges = new EditAction();
	public static final ActionVariant KSetEditTool = new ActionVariant();
	public static final ActionVariant KSetBrushSize = new ActionVariant();
	public static final ActionVariant KSetTapSize = new ActionVariant();
	public static final ActionVariant KSetBrushSmoothness = new ActionVariant();
	public static final ActionVariant KSetBrushStrength = new ActionVariant();
	public static final ActionVariant KSetBrushFlow = new ActionVariant();
	public static final ActionVariant KSetBrushScale = new ActionVariant();
	public static final ActionVariant KSetBrushAngle = new ActionVariant();
	public static final ActionVariant KEnableFaceAwareLiquify = new ActionVariant();
	public static final ActionVariant KDisableFaceAwareLiquify = new ActionVariant();
	public static final ActionVariant KSetFaceAwareLiquifyParam = new ActionVariant();
	
	/**
	 * Numbering continues without gaps across blank lines: this group runs from 18 (KSetPerspH) to
	 * 31 (KCenterSourceArea), all ActionVariant.
	 */
	public static final ActionVariant KSetPerspH = new ActionVariant();
	public static final ActionVariant KSetPerspV = new ActionVariant();
	public static final ActionVariant KSetSkewH = new ActionVariant();
	public static final ActionVariant KSetSkewV = new ActionVariant();
	public static final ActionVariant KSetCloneModeNormal = new ActionVariant();
	public static final ActionVariant KSetCloneModeLockSource = new ActionVariant();
	public static final ActionVariant KSetCloneModeTexture = new ActionVariant();
	public static final ActionVariant KSetCloneStampMask = new ActionVariant();
	public static final ActionVariant KSetCloneStampMirroring = new ActionVariant();
	public static final ActionVariant KSetCloningMode = new ActionVariant();
	public static final ActionVariant KSetCloneOverlayMode = new ActionVariant();
	public static final ActionVariant KSetCloneOverlayModeImagePosition = new ActionVariant();
	public static final ActionVariant KSetCloneOverlaySelfMode = new ActionVariant();
	public static final ActionVariant KCenterSourceArea = new ActionVariant();
	
	/**
	 * Ordinals 32 to 35; KClearBrushSelection, at 35, is the only ActionVariant among them.
	 */
	public static final EditAction KAddSelectionRect = new EditAction();
	public static final EditAction KFillSelectionWithColor = new EditAction();
	public static final EditAction KFillRectWithColor = new EditAction();
	public static final ActionVariant KClearBrushSelection = new ActionVariant();
	
	/**
	 * Ordinals 36 to 39; KSetUseNewAlgo closes the group as a plain EditAction.
	 */
	public static final ActionVariant KSetFreezedAreaActive = new ActionVariant();
	public static final ActionVariant KSetEdgeAware = new ActionVariant();
	public static final ActionVariant KSetRetouchMode = new ActionVariant();
	public static final EditAction KSetUseNewAlgo = new EditAction();
	
	/**
	 * Ordinals 40 to 46, mixing OperationResolver and EditAction types, from KFindFenceMask at 40
	 * to KForcedFindFenceMask at 46.
	 */
	public static final OperationResolver KFindFenceMask = new OperationResolver();
	public static final OperationResolver KFindFenceFinished = new OperationResolver();
	public static final EditAction KVerifyFence = new EditAction();
	public static final EditAction KTerminateFence = new EditAction();
	public static final OperationResolver KVerifyFenceFinished = new OperationResolver();
	public static final EditAction KUserFinishedSliding = new EditAction();
	public static final OperationResolver KForcedFindFenceMask = new OperationResolver();
	
	/**
	 * Ordinals 47 and 48. KProcessRetouch is an OperationResolver, so ActionFactory.fromValue(47)
	 * throws even though 47 is a valid ordinal.
	 */
	public static final OperationResolver KProcessRetouch = new OperationResolver();
	public static final EditAction KOnRetouchComplete = new EditAction();
	
	/**
	 * ActionFactory constants at 49 and 50. These are the numbers ActionFactory.fromValue maps
	 * back to them, so their positions here and the cases there must change together.
	 */
	public static final ActionFactory KProcessTapRetouch = new ActionFactory();
	public static final ActionFactory KProcessQuickRetouch = new ActionFactory();
	public static final OperationResolver KFinishTapRetouch = new OperationResolver();
	public static final OperationResolver KFinishQuickRetouch = new OperationResolver();
	
	/**
	 * Ordinal 53, also hard-coded in ActionFactory.fromValue. The plain EditAction constants after
	 * it run up to 60 (KRestoreOriginal).
	 */
	public static final ActionFactory KTerminateProcessingAlgorithm = new ActionFactory();
	public static final EditAction KImageProcessingDone = new EditAction();
	public static final EditAction KProcessAnticropPrepareDataInBackground = new EditAction();
	public static final EditAction KProcessAnticropInBackground = new EditAction();
	public static final EditAction KAnticropUpdateTextures = new EditAction();
	public static final EditAction KDoMemorySafeUncropping = new EditAction();
	public static final EditAction KStopAnticropThreads = new EditAction();
	public static final EditAction KRestoreOriginal = new EditAction();
	
	/**
	 * The count continues: 61 to 64 here, 65 to 67 for the old retouch filter group, and 68 to 70
	 * for the original image group.
	 */
	public static final EditAction KSetExtractionMode = new EditAction();
	public static final OperationResolver KOptimizeSelection = new OperationResolver();
	public static final EditAction KStartSavingImageCutout = new EditAction();
	public static final EditAction KAddNewImage = new EditAction();
	
	public static final EditAction KSetOldRetouchFilter = new EditAction();
	public static final EditAction KGetOldRetouchFilter = new EditAction();
	public static final EditAction KApplyOldRetouchFilter = new EditAction();
	
	public static final EditAction KUpdateOriginalImage = new EditAction();
	public static final EditAction KFinishOriginalAnimation = new EditAction();
	public static final EditAction KImagePositioningDone = new EditAction();
	
	/**
	 * Ordinals 71 to 73 here, then 74 to 77 for the caption group below, all plain EditAction
	 * instances.
	 */
	public static final EditAction KShowInfoWithBoolValue = new EditAction();
	public static final EditAction KShowInfoWithFloatValue = new EditAction();
	public static final EditAction KShowInfoWithFilterCaption = new EditAction();
	
	public static final EditAction KShowToolCaption = new EditAction();
	public static final EditAction KHideToolCaption = new EditAction();
	public static final EditAction KShowParametrCaption = new EditAction();
	public static final EditAction KHideParametrCaption = new EditAction();
	
	/**
	 * Ordinals 78 to 85. KStartEffectsPreprocess, KEffectsPreprocessDone and KCancelAllTouches are
	 * OperationResolver; the rest are plain EditAction.
	 */
	public static final OperationResolver KStartEffectsPreprocess = new OperationResolver();
	public static final EditAction KPreprocessPortionDone = new EditAction();
	public static final EditAction KStartHdrThread = new EditAction();
	public static final EditAction KPreprocessHdrInBackground = new EditAction();
	public static final OperationResolver KEffectsPreprocessDone = new OperationResolver();
	public static final EditAction KStartEffectsApply = new EditAction();
	public static final EditAction KEffectsApplyDone = new EditAction();
	public static final OperationResolver KCancelAllTouches = new OperationResolver();
	
	/**
	 * Ordinals 86 to 88, then KCenterImage at 89 and KAnticropDisableTouches at 90.
	 */
	public static final EditAction KStartAnticropAlgorithm = new EditAction();
	public static final EditAction KStartAnticropApply = new EditAction();
	public static final EditAction KAnticropRectangleChanged = new EditAction();

	public static final ActionVariant KCenterImage = new ActionVariant();
	public static final EditAction KAnticropDisableTouches = new EditAction();
	
	/**
	 * Ordinals 91 to 102. KRotateScene, at 94, is the only ActionFactory in this group and is what
	 * fromValue(94) returns.
	 */
	public static final OperationResolver KBeforeSave = new OperationResolver();
	public static final OperationResolver KAfterSave = new OperationResolver();
	public static final ActionVariant KUpdateImageCenter = new ActionVariant();
	public static final ActionFactory KRotateScene = new ActionFactory();
	public static final EditAction KShowRetouchMenu = new EditAction();
	public static final EditAction KShowObjectMenu = new EditAction();
	public static final EditAction KTransformObject = new EditAction(); 
	public static final EditAction KDuplicateObject = new EditAction();
	public static final EditAction KMoveMeMenuShowed = new EditAction();
	public static final ActionVariant KBrushSettingsShowed = new ActionVariant();
	public static final ActionVariant KSetCloneStampMode = new ActionVariant();
	public static final ActionVariant KSetCloneStampSourceVisible = new ActionVariant();
	
	/**
	 * Ordinals 103 to 106. Then come single-constant groups: KDialogResult at 107,
	 * KCanOperateWithCrop at 108 and KSetColorMaskMode at 109.
	 */
	public static final EditAction KDisplaySettingsChanged = new EditAction();
	public static final EditAction KGetMainMenuHidedCenterX = new EditAction();
	public static final EditAction KDownloadExpansionFileDone = new EditAction();
	public static final EditAction KDownloadExpansionFileFailed = new EditAction();
	
	public static final EditAction KDialogResult = new EditAction();
	
	public static final EditAction KCanOperateWithCrop = new EditAction();
	
	public static final ActionVariant KSetColorMaskMode = new ActionVariant();
	
	/**
	 * Ordinals 110 and 111, followed by the perspective group at 112 to 114.
	 */
	public static final EditAction KAutoHideWaitCursorEnabled = new EditAction();
	public static final EditAction KDrawTool = new EditAction();
	
	public static final EditAction KRenderPerspective= new EditAction();
	public static final EditAction KPerformPerspectiveFix = new EditAction();
	public static final EditAction KPerspectiveSetMaxAngle= new EditAction();
	
	/**
	 * The largest run, 27 constants from 115 (KRotateImage) to 141 (KCropPauseHiddenArea). Only
	 * the two 90-degree rotations, the two flips and the two crop snap settings are ActionVariant.
	 */
	public static final EditAction KRotateImage = new EditAction();
	public static final ActionVariant KRotateImage90CW = new ActionVariant();
	public static final ActionVariant KRotateImage90CCW = new ActionVariant();
	public static final ActionVariant KFlipImageHorizontally = new ActionVariant();
	public static final ActionVariant KFlipImageVertically = new ActionVariant();
	public static final EditAction KSetAllowUncropping = new EditAction();
	public static final EditAction KSetCropRatioLocked = new EditAction();
	public static final EditAction KSetCropRatio = new EditAction();
	public static final EditAction KSetCropFrame = new EditAction();
	public static final EditAction KSetCropGridIndex = new EditAction();
	public static final EditAction KSetCropFrameVisible = new EditAction();
	public static final EditAction KSetCropGridForAction = new EditAction();
	public static final EditAction KDisableCropGridForAction = new EditAction();
	public static final EditAction KSetDrawOutsideCropFrameEnabled = new EditAction();
	public static final EditAction KSetRulerToolEnabled = new EditAction();
	public static final EditAction KOnStraighteningFinished = new EditAction();
	public static final EditAction KChangeCropOrientation = new EditAction();
	public static final EditAction KSetCropRatioOriginal = new EditAction();
	public static final EditAction KSetCropRatioFree = new EditAction();
	public static final EditAction KMoveCropArea = new EditAction();
	public static final EditAction KSetCropHeight = new EditAction();
	public static final EditAction KSetCropWidth = new EditAction();
	public static final EditAction KSetCropMaxRotationAngle = new EditAction();
	public static final EditAction KSearchForHorizon = new EditAction();
	public static final ActionVariant KSetCropSnapEnabled = new ActionVariant();
	public static final ActionVariant KSetCropSnapMode = new ActionVariant();
	public static final EditAction KCropPauseHiddenArea = new EditAction();
	
	/**
	 * Ordinals 142 and 143, then KStopLineSelectionAndDetection alone at 144.
	 */
	public static final ActionVariant KSetWireThickness = new ActionVariant();
	public static final ActionVariant KSetWireThicknessMode = new ActionVariant();
	
	public static final EditAction KStopLineSelectionAndDetection = new EditAction();
	
	/**
	 * Ordinals 145 to 150, then the denoise group at 151 to 157.
	 */
	public static final EditAction KShowRedEyeObjectSettings = new EditAction();
	public static final EditAction KHideRedEyeObjectSettings = new EditAction();
	public static final EditAction KRedEyeDeleteSelection = new EditAction();
	public static final EditAction KRedEyeSetRadiusSliderRanges = new EditAction();
	public static final EditAction KRedEyeAutomaticModeFoundNothing = new EditAction();
	public static final EditAction KSetRadiusSliderMaxAllowedValue = new EditAction();
	
	public static final EditAction KDenoisePreview= new EditAction();
	public static final EditAction KDenoiseEntirePhoto = new EditAction();
	public static final EditAction KResetDenoiseLuminanceValue = new EditAction();
	public static final EditAction KResetDenoiseColorValue = new EditAction();
	public static final EditAction KResetDenoiseDetailsValue= new EditAction();
	public static final EditAction KResetDenoiseUIAlgoComboBox = new EditAction();
	public static final EditAction KDenoiseBatchModeImageFinishedProcessing = new EditAction();
	
	/**
	 * Ordinals 158 and 159, both plain EditAction.
	 */
	public static final EditAction KSwapLayers = new EditAction();
	public static final EditAction KSetAllowRotatingOutImage = new EditAction();
	
	/**
	 * Ordinals 160 to 169. KAutoSelectBackground, at 168, is the only OperationResolver here.
	 */
	public static final EditAction KGoldenRatioHit = new EditAction();
	public static final ActionVariant KEnableKineticScroll = new ActionVariant();
	public static final EditAction KDelayUndoDataSaving = new EditAction();
	public static final ActionVariant KAdjustCloneAngleFinished= new ActionVariant();
	public static final ActionVariant KSetPartialApplyMode = new ActionVariant();
	public static final ActionVariant KLastBrushSliderValue = new ActionVariant();
	public static final ActionVariant KSetSolidColor = new ActionVariant();
	public static final ActionVariant KSetInvertMask = new ActionVariant();
	public static final OperationResolver KAutoSelectBackground = new OperationResolver();
	public static final ActionVariant KSetPano360View = new ActionVariant();
	
	/**
	 * Layer group, ordinals 170 to 174, all ActionVariant.
	 */
	public static final ActionVariant KSetLayerVisibility = new ActionVariant();
	public static final ActionVariant KEditLayer = new ActionVariant();
	public static final ActionVariant KDuplicateLayers = new ActionVariant();
	public static final ActionVariant KDeleteLayers = new ActionVariant();
	public static final ActionVariant KMergeLayers  = new ActionVariant();
	
	/**
	 * Ordinals 175 to 186. KGoButtonPressed, KStartPreDelayedMeshesSearch and
	 * KPrepareFrequencySeparationLayers are OperationResolver; the rest are ActionVariant.
	 */
	public static final ActionVariant KMoveLayer = new ActionVariant();
	public static final OperationResolver KGoButtonPressed = new OperationResolver();
	public static final OperationResolver KStartPreDelayedMeshesSearch = new OperationResolver();
	public static final ActionVariant KSetLayerOpacity = new ActionVariant();
	public static final ActionVariant KSetOtherSourceOpacity = new ActionVariant();
	public static final OperationResolver KPrepareFrequencySeparationLayers = new OperationResolver();
	public static final ActionVariant KAdjustSliderValue = new ActionVariant();
	public static final ActionVariant KSetBlurRadiusSelectionMode = new ActionVariant();
	public static final ActionVariant KSetBackColor = new ActionVariant();
	public static final ActionVariant KSetBrushColor = new ActionVariant();
	public static final ActionVariant KSetColorFill = new ActionVariant();
	public static final ActionVariant KSetImageFadeAlpha = new ActionVariant();
	
	/**
	 * Ordinals 187 to 193. KNotifyProgress at 191 and KSimulateProgress at 192 are ActionFactory
	 * and appear in fromValue with exactly those numbers.
	 */
	public static final ActionVariant KStartFadeAnimation = new ActionVariant(); 
	public static final EditAction KRegisterGlobalHistoryListener = new EditAction();
	public static final ActionVariant KButtonTouchUp = new ActionVariant();
	public static final EditAction KTimelapseCompareWithSlider = new EditAction();
	public static final ActionFactory KNotifyProgress = new ActionFactory();
	public static final ActionFactory KSimulateProgress = new ActionFactory();
	public static final OperationResolver KPrepareForExport = new OperationResolver();
	
	/**
	 * Ordinals 194 and 195, then KReinitCurrentLayer alone at 196.
	 */
	public static final EditAction KStartPanoRotation = new EditAction();
	public static final EditAction KFinishPanoRotation = new EditAction();

	public static final OperationResolver KReinitCurrentLayer = new OperationResolver();
	
	/**
	 * Ordinals 197 to 217. KEventSetSessionSaveEnabled at 212 and KEventRemoveInactiveSessions at
	 * 214 are the ActionFactory ones. KEventCloseActiveSession, at 213 between them, is an
	 * OperationResolver, so fromValue(213) throws.
	 */
	public static final OperationResolver KEventUndo = new OperationResolver();
	public static final OperationResolver KEventRedo = new OperationResolver();
	public static final OperationResolver KEventSwitchToMenu = new OperationResolver();
	public static final OperationResolver KEventOnNewImageLoaded = new OperationResolver();
	public static final OperationResolver KEventOnHDRGainMapLoaded = new OperationResolver();
	public static final ActionVariant KEventOnAdditionalImageLoaded = new ActionVariant();
	public static final EditAction KEventDeviceOrientationChanged = new EditAction();
	public static final OperationResolver KEventCleanHistory = new OperationResolver();
	public static final EditAction KEventSwitchHistory = new EditAction();
	public static final ActionVariant KEventSaveStateToSession = new ActionVariant();
	public static final OperationResolver KEventSetPanoramaSettings = new OperationResolver();
	public static final EditAction KEventImageOpenedStateChanged = new EditAction();
	public static final OperationResolver KEventSetPanoramaMode = new OperationResolver();
	public static final ActionVariant KEventSelectLayer = new ActionVariant();
	public static final OperationResolver KEventRecreateGLResources = new OperationResolver();
	public static final ActionFactory KEventSetSessionSaveEnabled = new ActionFactory();
	public static final OperationResolver KEventCloseActiveSession = new OperationResolver();
	public static final ActionFactory KEventRemoveInactiveSessions = new ActionFactory();
	public static final OperationResolver KEventRestoreLastSession = new OperationResolver();
	public static final OperationResolver KFillTransparencyWithColor = new OperationResolver();
	public static final OperationResolver KForceAutoRetouch = new OperationResolver();
	
	/**
	 * Ordinal 218, declared alone between the session events and the wire search group.
	 */
	public static final OperationResolver KEventRecreateShaders = new OperationResolver();
	
	/**
	 * Ordinal 219, the highest number ActionFactory.fromValue accepts; KFinishWireSearch after it
	 * is 220.
	 */
	public static final ActionFactory KFindWireMask = new ActionFactory();
	public static final OperationResolver KFinishWireSearch = new OperationResolver();
	
	/**
	 * Ordinals 221 to 223. The next group gives ActionVariant constants 224 to 227 and
	 * KSetBlurMode 228.
	 */
	public static final OperationResolver KEdgeAwareRetouchMode = new OperationResolver();
	public static final OperationResolver KZoomImage = new OperationResolver();
	public static final OperationResolver KZoomImageToFitScreen = new OperationResolver();
	
	public static final ActionVariant KUsePencilForce = new ActionVariant();
	public static final ActionVariant KProcessTapsWithSelections = new ActionVariant();
	public static final ActionVariant KReleaseTempResources = new ActionVariant();
	public static final ActionVariant KMoveToPanoStartPos = new ActionVariant();
	public static final OperationResolver KSetBlurMode = new OperationResolver();
	
	/**
	 * Ordinals 229 and 230, then KDiscardChangesInPremiumTool alone at 231.
	 */
	public static final OperationResolver KReleaseResources = new OperationResolver();
	public static final OperationResolver KRestoreResources = new OperationResolver();
	
	public static final OperationResolver KDiscardChangesInPremiumTool = new OperationResolver();
	
	/**
	 * Last constant, ordinal 232, and nameOf's highest case. A constant appended after it would
	 * get 233 and needs a matching case added to nameOf, or its toString throws.
	 */
	public static final ActionVariant KUpdateBlurStrength = new ActionVariant();
	
	/**
	 * Returns the constant name for the given ordinal, mostly for debugging.
	 * @throws IllegalArgumentException if the ordinal is unknown
	 */
	public static String nameOf( int id ) {
		// The strings are written out by hand, not read from the fields, so renaming a field
		// leaves the old text here. Each case number must equal the ordinal of the field it names,
		// which holds only while the cases follow declaration order.
		switch(id) {
		// Cases run consecutively from 0 in declaration order, so case n names the constant
		// declared in position n+1; nameOf(0) returns "KNoAction".
		case 0		: return "KNoAction";
		case 1		: return "KApplyChanges";
		case 2		: return "KCancelChanges";
		case 3		: return "KShowOriginalImage";
		case 4		: return "KShowLocalOriginal";
		case 5		: return "KResetParams";
		case 6		: return "KAfterApplyChanges";
		case 7		: return "KSetEditTool";
		case 8		: return "KSetBrushSize";
		case 9		: return "KSetTapSize";
		case 10		: return "KSetBrushSmoothness";
		case 11		: return "KSetBrushStrength";
		case 12		: return "KSetBrushFlow";
		case 13		: return "KSetBrushScale";
		case 14		: return "KSetBrushAngle";
		case 15		: return "KEnableFaceAwareLiquify";
		case 16		: return "KDisableFaceAwareLiquify";
		case 17		: return "KSetFaceAwareLiquifyParam";
		case 18		: return "KSetPerspH";
		case 19		: return "KSetPerspV";
		case 20		: return "KSetSkewH";
		case 21		: return "KSetSkewV";
		case 22		: return "KSetCloneModeNormal";
		case 23		: return "KSetCloneModeLockSource";
		case 24		: return "KSetCloneModeTexture";
		case 25		: return "KSetCloneStampMask";
		case 26		: return "KSetCloneStampMirroring";
		case 27		: return "KSetCloningMode";
		case 28		: return "KSetCloneOverlayMode";
		case 29		: return "KSetCloneOverlayModeImagePosition";
		case 30		: return "KSetCloneOverlaySelfMode";
		case 31		: return "KCenterSourceArea";
		case 32		: return "KAddSelectionRect";
		case 33		: return "KFillSelectionWithColor";
		case 34		: return "KFillRectWithColor";
		case 35		: return "KClearBrushSelection";
		case 36		: return "KSetFreezedAreaActive";
		case 37		: return "KSetEdgeAware";
		case 38		: return "KSetRetouchMode";
		case 39		: return "KSetUseNewAlgo";
		case 40		: return "KFindFenceMask";
		case 41		: return "KFindFenceFinished";
		case 42		: return "KVerifyFence";
		case 43		: return "KTerminateFence";
		case 44		: return "KVerifyFenceFinished";
		case 45		: return "KUserFinishedSliding";
		case 46		: return "KForcedFindFenceMask";
		case 47		: return "KProcessRetouch";
		case 48		: return "KOnRetouchComplete";
		// 49 and 50 are among the nine ordinals ActionFactory.fromValue also recognizes, so a
		// renumbering must update both switches.
		case 49		: return "KProcessTapRetouch";
		case 50		: return "KProcessQuickRetouch";
		case 51		: return "KFinishTapRetouch";
		case 52		: return "KFinishQuickRetouch";
		case 53		: return "KTerminateProcessingAlgorithm";
		case 54		: return "KImageProcessingDone";
		case 55		: return "KProcessAnticropPrepareDataInBackground";
		case 56		: return "KProcessAnticropInBackground";
		case 57		: return "KAnticropUpdateTextures";
		case 58		: return "KDoMemorySafeUncropping";
		case 59		: return "KStopAnticropThreads";
		case 60		: return "KRestoreOriginal";
		case 61		: return "KSetExtractionMode";
		case 62		: return "KOptimizeSelection";
		case 63		: return "KStartSavingImageCutout";
		case 64		: return "KAddNewImage";
		case 65		: return "KSetOldRetouchFilter";
		case 66		: return "KGetOldRetouchFilter";
		case 67		: return "KApplyOldRetouchFilter";
		case 68		: return "KUpdateOriginalImage";
		case 69		: return "KFinishOriginalAnimation";
		case 70		: return "KImagePositioningDone";
		case 71		: return "KShowInfoWithBoolValue";
		case 72		: return "KShowInfoWithFloatValue";
		case 73		: return "KShowInfoWithFilterCaption";
		case 74		: return "KShowToolCaption";
		case 75		: return "KHideToolCaption";
		case 76		: return "KShowParametrCaption";
		case 77		: return "KHideParametrCaption";
		case 78		: return "KStartEffectsPreprocess";
		case 79		: return "KPreprocessPortionDone";
		case 80		: return "KStartHdrThread";
		case 81		: return "KPreprocessHdrInBackground";
		case 82		: return "KEffectsPreprocessDone";
		case 83		: return "KStartEffectsApply";
		case 84		: return "KEffectsApplyDone";
		case 85		: return "KCancelAllTouches";
		case 86		: return "KStartAnticropAlgorithm";
		case 87		: return "KStartAnticropApply";
		case 88		: return "KAnticropRectangleChanged";
		case 89		: return "KCenterImage";
		case 90		: return "KAnticropDisableTouches";
		case 91		: return "KBeforeSave";
		case 92		: return "KAfterSave";
		case 93		: return "KUpdateImageCenter";
		// 94 also pairs with KRotateScene in fromValue.
		case 94		: return "KRotateScene";
		case 95		: return "KShowRetouchMenu";
		case 96		: return "KShowObjectMenu";
		case 97		: return "KTransformObject";
		case 98		: return "KDuplicateObject";
		case 99		: return "KMoveMeMenuShowed";
		case 100	: return "KBrushSettingsShowed";
		case 101	: return "KSetCloneStampMode";
		case 102	: return "KSetCloneStampSourceVisible";
		case 103	: return "KDisplaySettingsChanged";
		case 104	: return "KGetMainMenuHidedCenterX";
		case 105	: return "KDownloadExpansionFileDone";
		case 106	: return "KDownloadExpansionFileFailed";
		case 107	: return "KDialogResult";
		case 108	: return "KCanOperateWithCrop";
		case 109	: return "KSetColorMaskMode";
		case 110	: return "KAutoHideWaitCursorEnabled";
		case 111	: return "KDrawTool";
		case 112	: return "KRenderPerspective";
		case 113	: return "KPerformPerspectiveFix";
		case 114	: return "KPerspectiveSetMaxAngle";
		case 115	: return "KRotateImage";
		case 116	: return "KRotateImage90CW";
		case 117	: return "KRotateImage90CCW";
		case 118	: return "KFlipImageHorizontally";
		case 119	: return "KFlipImageVertically";
		case 120	: return "KSetAllowUncropping";
		case 121	: return "KSetCropRatioLocked";
		case 122	: return "KSetCropRatio";
		case 123	: return "KSetCropFrame";
		case 124	: return "KSetCropGridIndex";
		case 125	: return "KSetCropFrameVisible";
		case 126	: return "KSetCropGridForAction";
		case 127	: return "KDisableCropGridForAction";
		case 128	: return "KSetDrawOutsideCropFrameEnabled";
		case 129	: return "KSetRulerToolEnabled";
		case 130	: return "KOnStraighteningFinished";
		case 131	: return "KChangeCropOrientation";
		case 132	: return "KSetCropRatioOriginal";
		case 133	: return "KSetCropRatioFree";
		case 134	: return "KMoveCropArea";
		case 135	: return "KSetCropHeight";
		case 136	: return "KSetCropWidth";
		case 137	: return "KSetCropMaxRotationAngle";
		case 138	: return "KSearchForHorizon";
		case 139	: return "KSetCropSnapEnabled";
		case 140	: return "KSetCropSnapMode";
		// 141 ends the crop and rotation run that starts at 115 with KRotateImage.
		case 141	: return "KCropPauseHiddenArea";
		case 142	: return "KSetWireThickness";
		case 143	: return "KSetWireThicknessMode";
		case 144	: return "KStopLineSelectionAndDetection";
		case 145	: return "KShowRedEyeObjectSettings";
		case 146	: return "KHideRedEyeObjectSettings";
		case 147	: return "KRedEyeDeleteSelection";
		case 148	: return "KRedEyeSetRadiusSliderRanges";
		case 149	: return "KRedEyeAutomaticModeFoundNothing";
		case 150	: return "KSetRadiusSliderMaxAllowedValue";
		case 151	: return "KDenoisePreview";
		case 152	: return "KDenoiseEntirePhoto";
		case 153	: return "KResetDenoiseLuminanceValue";
		case 154	: return "KResetDenoiseColorValue";
		case 155	: return "KResetDenoiseDetailsValue";
		case 156	: return "KResetDenoiseUIAlgoComboBox";
		case 157	: return "KDenoiseBatchModeImageFinishedProcessing";
		case 158	: return "KSwapLayers";
		case 159	: return "KSetAllowRotatingOutImage";
		case 160	: return "KGoldenRatioHit";
		case 161	: return "KEnableKineticScroll";
		case 162	: return "KDelayUndoDataSaving";
		case 163	: return "KAdjustCloneAngleFinished";
		case 164	: return "KSetPartialApplyMode";
		case 165	: return "KLastBrushSliderValue";
		case 166	: return "KSetSolidColor";
		case 167	: return "KSetInvertMask";
		case 168	: return "KAutoSelectBackground";
		case 169	: return "KSetPano360View";
		case 170	: return "KSetLayerVisibility";
		case 171	: return "KEditLayer";
		case 172	: return "KDuplicateLayers";
		case 173	: return "KDeleteLayers";
		case 174	: return "KMergeLayers";
		case 175	: return "KMoveLayer";
		case 176	: return "KGoButtonPressed";
		case 177	: return "KStartPreDelayedMeshesSearch";
		case 178	: return "KSetLayerOpacity";
		case 179	: return "KSetOtherSourceOpacity";
		case 180	: return "KPrepareFrequencySeparationLayers";
		case 181	: return "KAdjustSliderValue";
		case 182	: return "KSetBlurRadiusSelectionMode";
		case 183	: return "KSetBackColor";
		case 184	: return "KSetBrushColor";
		case 185	: return "KSetColorFill";
		case 186	: return "KSetImageFadeAlpha";
		case 187	: return "KStartFadeAnimation";
		case 188	: return "KRegisterGlobalHistoryListener";
		case 189	: return "KButtonTouchUp";
		case 190	: return "KTimelapseCompareWithSlider";
		// 191 and 192, like 212, 214 and 219 further down, are repeated as case labels in
		// ActionFactory.fromValue.
		case 191	: return "KNotifyProgress";
		case 192	: return "KSimulateProgress";
		case 193	: return "KPrepareForExport";
		case 194	: return "KStartPanoRotation";
		case 195	: return "KFinishPanoRotation";
		case 196	: return "KReinitCurrentLayer";
		case 197	: return "KEventUndo";
		case 198	: return "KEventRedo";
		case 199	: return "KEventSwitchToMenu";
		case 200	: return "KEventOnNewImageLoaded";
		case 201	: return "KEventOnHDRGainMapLoaded";
		case 202	: return "KEventOnAdditionalImageLoaded";
		case 203	: return "KEventDeviceOrientationChanged";
		case 204	: return "KEventCleanHistory";
		case 205	: return "KEventSwitchHistory";
		case 206	: return "KEventSaveStateToSession";
		case 207	: return "KEventSetPanoramaSettings";
		case 208	: return "KEventImageOpenedStateChanged";
		case 209	: return "KEventSetPanoramaMode";
		case 210	: return "KEventSelectLayer";
		case 211	: return "KEventRecreateGLResources";
		case 212	: return "KEventSetSessionSaveEnabled";
		case 213	: return "KEventCloseActiveSession";
		case 214	: return "KEventRemoveInactiveSessions";
		case 215	: return "KEventRestoreLastSession";
		case 216	: return "KFillTransparencyWithColor";
		case 217	: return "KForceAutoRetouch";
		case 218	: return "KEventRecreateShaders";
		case 219	: return "KFindWireMask";
		case 220	: return "KFinishWireSearch";
		case 221	: return "KEdgeAwareRetouchMode";
		case 222	: return "KZoomImage";
		case 223	: return "KZoomImageToFitScreen";
		case 224	: return "KUsePencilForce";
		case 225	: return "KProcessTapsWithSelections";
		case 226	: return "KReleaseTempResources";
		case 227	: return "KMoveToPanoStartPos";
		case 228	: return "KSetBlurMode";
		case 229	: return "KReleaseResources";
		case 230	: return "KRestoreResources";
		case 231	: return "KDiscardChangesInPremiumTool";
		// 232 is the last ordinal assigned during class initialization.
		case 232	: return "KUpdateBlurStrength";
		// Negative ids and ids of 233 or more end up here, so nameOf(-1) and nameOf(233) both
		// throw. The same exception surfaces from toString for any instance numbered outside 0 to
		// 232.
		default		 : throw new IllegalArgumentException( "Cannot get enum name from given id " + id );
		}
	}

}
