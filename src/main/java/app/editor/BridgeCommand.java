/*
 * Defines a fixed set of command constants that behave like an enum: each is a distinct shared
 * instance, numbered by the order in which its declaration runs. The constructor takes those
 * numbers from a static counter during class initialization, so the textual order of the
 * declarations is the numbering. fromOrdinal turns a number back into its constant, and nameOf
 * turns the same number into a K-prefixed display string. Both are plain switches over 0 to 175
 * that must be kept in step with the declaration list by hand. toString joins a constant's name
 * and number, and numbers outside the switches make both lookups throw IllegalArgumentException.
 */
package app.editor;

/**
 * Instances hold nothing but their number and do not override equals or hashCode, so two commands
 * are equal only when they are the same object. A command obtained from fromOrdinal can therefore
 * be compared with == against these fields. The constructor is protected, so subclasses can also
 * create instances, and those draw from the same counter.
 */
public class BridgeCommand {

	/**
	 * Declared first, so its constructor sees the counter at zero and this constant receives
	 * ordinal 0. fromOrdinal(0) returns this very instance, and nameOf(0) yields KNoAction.
	 */
	public static final BridgeCommand noAction = new BridgeCommand();
	public static final BridgeCommand chooseActiveMenu = new BridgeCommand();
	public static final BridgeCommand chooseOpenMenu = new BridgeCommand();
	public static final BridgeCommand chooseSaveMenu = new BridgeCommand();
	public static final BridgeCommand chooseSettingsMenu = new BridgeCommand();
	public static final BridgeCommand chooseAboutMenu = new BridgeCommand();
	/**
	 * Numbers are positional. Inserting a declaration anywhere in this list shifts every constant
	 * below it up by one, and then every following case in both switches must be renumbered to
	 * match. Appending after the last constant avoids that shift.
	 */
	public static final BridgeCommand getInterfaceParameter = new BridgeCommand();
	public static final BridgeCommand setMainMenuVisible = new BridgeCommand();
	public static final BridgeCommand getMainMenuRadius = new BridgeCommand();
	/**
	 * Tenth declaration, so it gets ordinal 9. A trace of fromOrdinal(9) reaches case 9 and
	 * returns this instance, and toString on it produces KApplyChanges (9).
	 */
	public static final BridgeCommand applyChanges = new BridgeCommand();
	public static final BridgeCommand showApplyButton = new BridgeCommand();
	public static final BridgeCommand hideApplyButton = new BridgeCommand();
	public static final BridgeCommand showResetButton = new BridgeCommand();
	public static final BridgeCommand hideResetButton = new BridgeCommand();
	public static final BridgeCommand showBrushModePannel = new BridgeCommand();
	public static final BridgeCommand hideBrushModePannel = new BridgeCommand();
	public static final BridgeCommand showGoButton = new BridgeCommand();
	public static final BridgeCommand hideGoButton = new BridgeCommand();
	public static final BridgeCommand showFindFenceButton = new BridgeCommand();
	public static final BridgeCommand showHideFenceButton = new BridgeCommand();
	public static final BridgeCommand getFenceThickness = new BridgeCommand();
	public static final BridgeCommand showMeshNotFoundMessage = new BridgeCommand();
	public static final BridgeCommand showMeshFoundMessage = new BridgeCommand();
	public static final BridgeCommand startLookingForMeshesAnimation = new BridgeCommand();
	public static final BridgeCommand hideMeshAnimation = new BridgeCommand();
	public static final BridgeCommand allowToOfferMeshesSearchOn360Pano = new BridgeCommand();
	public static final BridgeCommand showBackgroundColorSelector = new BridgeCommand();
	public static final BridgeCommand hideBackgroundColorSelector = new BridgeCommand();
	public static final BridgeCommand showSelectionBrush = new BridgeCommand();
	public static final BridgeCommand hideSelectionBrush = new BridgeCommand();
	public static final BridgeCommand enableSelectionEraser = new BridgeCommand();
	public static final BridgeCommand disableSelectionEraser = new BridgeCommand();
	public static final BridgeCommand enableRevertoBrush = new BridgeCommand();
	public static final BridgeCommand disableRevertoBrush = new BridgeCommand();
	public static final BridgeCommand showReapplyBrush = new BridgeCommand();
	public static final BridgeCommand hideReapplyBrush = new BridgeCommand();
	public static final BridgeCommand cloneOverlayModeChanged = new BridgeCommand();
	public static final BridgeCommand freezedAreaActiveStateChanged = new BridgeCommand();
	public static final BridgeCommand editToolChanged = new BridgeCommand();
	public static final BridgeCommand processRetouchNeeded = new BridgeCommand();
	public static final BridgeCommand setRenderMessageVisible = new BridgeCommand();
	public static final BridgeCommand setBlockScreenTouchesActive = new BridgeCommand();
	public static final BridgeCommand notifyProgress = new BridgeCommand();
	public static final BridgeCommand croppingInAction = new BridgeCommand();
	public static final BridgeCommand rotatingInAction = new BridgeCommand();
	public static final BridgeCommand cropRatioChanged = new BridgeCommand();
	public static final BridgeCommand newImageNeeded = new BridgeCommand();
	public static final BridgeCommand saveImageCutout = new BridgeCommand();
	public static final BridgeCommand currentImageChanged = new BridgeCommand();
	public static final BridgeCommand effectsPreprocessNeeded = new BridgeCommand();
	public static final BridgeCommand facebookPressed = new BridgeCommand();
	public static final BridgeCommand twitterPressed = new BridgeCommand();
	/**
	 * Ordinal 52. Its string, KEMailPressed, capitalizes the field's leading letter, as do the
	 * strings for nearly all fields whose names start in lower case.
	 */
	public static final BridgeCommand eMailPressed = new BridgeCommand();
	public static final BridgeCommand resetVisible = new BridgeCommand();
	public static final BridgeCommand setDefaultParameters = new BridgeCommand();
	public static final BridgeCommand needsBigMenu = new BridgeCommand();
	public static final BridgeCommand needsSmallMenu = new BridgeCommand();
	public static final BridgeCommand getScreenWidth = new BridgeCommand();
	public static final BridgeCommand getScreenHeight = new BridgeCommand();
	public static final BridgeCommand hideToolMenu = new BridgeCommand();
	public static final BridgeCommand showToolMenu = new BridgeCommand();
	public static final BridgeCommand texturePanelCreate = new BridgeCommand();
	public static final BridgeCommand texturePanelShow = new BridgeCommand();
	public static final BridgeCommand texturePanelHide = new BridgeCommand();
	public static final BridgeCommand texturePanelRemove = new BridgeCommand();
	public static final BridgeCommand textureSelected = new BridgeCommand();
	public static final BridgeCommand texturePanelChangeTex = new BridgeCommand();
	public static final BridgeCommand texturePanelLock = new BridgeCommand();
	public static final BridgeCommand texturePanelUnlock = new BridgeCommand();
	public static final BridgeCommand getSettingsParam = new BridgeCommand();
	public static final BridgeCommand useTwitter = new BridgeCommand();
	public static final BridgeCommand setHintOffset = new BridgeCommand();
	public static final BridgeCommand getMaxUncropSize = new BridgeCommand();
	public static final BridgeCommand loupePositionChanged = new BridgeCommand();
	public static final BridgeCommand getDrawShadowBackground = new BridgeCommand();
	public static final BridgeCommand getMaxOriginalSize = new BridgeCommand();
	public static final BridgeCommand getMaxLiquifyTextureSize = new BridgeCommand();
	public static final BridgeCommand getMaxTapSize = new BridgeCommand();
	public static final BridgeCommand shouldReleaseOriginalImage = new BridgeCommand();
	public static final BridgeCommand closeAllComboboxes = new BridgeCommand();
	public static final BridgeCommand closeHistory = new BridgeCommand();
	public static final BridgeCommand hideTooltip = new BridgeCommand();
	public static final BridgeCommand isHistoryExpanded = new BridgeCommand();
	public static final BridgeCommand getHistoryImageMaxSideSize = new BridgeCommand();
	public static final BridgeCommand usePreviewInHistory = new BridgeCommand();
	public static final BridgeCommand getLocale = new BridgeCommand();
	public static final BridgeCommand onSingleTap = new BridgeCommand();
	public static final BridgeCommand getSelectedCategory = new BridgeCommand();
	public static final BridgeCommand getGLElementPosition = new BridgeCommand();
	public static final BridgeCommand getGLElementSize = new BridgeCommand();
	public static final BridgeCommand getGLElementVisible = new BridgeCommand();
	public static final BridgeCommand getGLMenuPosition = new BridgeCommand();
	public static final BridgeCommand getGLMenuSize = new BridgeCommand();
	public static final BridgeCommand getGLMenuVisible = new BridgeCommand();
	public static final BridgeCommand startMenuVisibilityChanging = new BridgeCommand();
	/**
	 * Ordinal 95. nameOf gives KGLMenuVisibilityChanged, with GL in capitals even though the field
	 * starts with gl. This shows that the strings are typed per case rather than derived from
	 * field names, so renaming this field leaves nameOf unchanged.
	 */
	public static final BridgeCommand glMenuVisibilityChanged = new BridgeCommand();
	/**
	 * Ordinal 96, named KGLElementClicked. The same upper-case GL spelling applies here as for the
	 * field above.
	 */
	public static final BridgeCommand glElementClicked = new BridgeCommand();
	public static final BridgeCommand leftMenuVisible = new BridgeCommand();
	public static final BridgeCommand rightMenuVisible = new BridgeCommand();
	public static final BridgeCommand startPartialApplySwitching = new BridgeCommand();
	/**
	 * The 101st declaration, so ordinal 100. Both switches must pair case 100 with this constant
	 * and with the string KEndPartialApplySwitching; otherwise fromOrdinal and toString disagree
	 * about what 100 means.
	 */
	public static final BridgeCommand endPartialApplySwitching = new BridgeCommand();
	public static final BridgeCommand setAnimationEnabled = new BridgeCommand();
	public static final BridgeCommand updateMenu = new BridgeCommand();
	public static final BridgeCommand getMonitorWidth = new BridgeCommand();
	public static final BridgeCommand getMonitorHeight = new BridgeCommand();
	public static final BridgeCommand perspectiveAngleChanged = new BridgeCommand();
	public static final BridgeCommand cropSnapOccurred = new BridgeCommand();
	public static final BridgeCommand cropRotateStickOccurred = new BridgeCommand();
	public static final BridgeCommand globalApplyChanges = new BridgeCommand();
	public static final BridgeCommand singleTapDemo = new BridgeCommand();
	public static final BridgeCommand setAppropriateWireThickness = new BridgeCommand();
	public static final BridgeCommand setCloneStampScale = new BridgeCommand();
	public static final BridgeCommand setCloneStampAngle = new BridgeCommand();
	public static final BridgeCommand undoProcessed = new BridgeCommand();
	public static final BridgeCommand redoProcessed = new BridgeCommand();
	public static final BridgeCommand isAppGoingToTerminate = new BridgeCommand();
	public static final BridgeCommand imageWasClosed = new BridgeCommand();
	public static final BridgeCommand solidColorPicked = new BridgeCommand();
	public static final BridgeCommand colorPickerDone = new BridgeCommand();
	public static final BridgeCommand setAppropriateExposure = new BridgeCommand();
	public static final BridgeCommand setAppropriateWarmth = new BridgeCommand();
	public static final BridgeCommand setAppropriateTint = new BridgeCommand();
	public static final BridgeCommand setAppropriateContrast = new BridgeCommand();
	public static final BridgeCommand setAppropriateSaturation = new BridgeCommand();
	public static final BridgeCommand setAppropriateClarity = new BridgeCommand();
	public static final BridgeCommand setAppropriateBlur = new BridgeCommand();
	public static final BridgeCommand setAppropriateDetails = new BridgeCommand();
	public static final BridgeCommand setAppropriateVibrance = new BridgeCommand();
	public static final BridgeCommand setAppropriateShadows = new BridgeCommand();
	public static final BridgeCommand setAppropriateHighlights = new BridgeCommand();
	public static final BridgeCommand layerWasCreated = new BridgeCommand();
	public static final BridgeCommand layerWasDeleted = new BridgeCommand();
	public static final BridgeCommand otherSourceLoaded = new BridgeCommand();
	public static final BridgeCommand setCurrentLayerIndex = new BridgeCommand();
	public static final BridgeCommand gestureUndo = new BridgeCommand();
	public static final BridgeCommand gestureRedo = new BridgeCommand();
	public static final BridgeCommand newWireIsSelected = new BridgeCommand();
	public static final BridgeCommand newFenceIsSelected = new BridgeCommand();
	/**
	 * Ordinal 138, counted from its position: it is the 139th constant declared.
	 */
	public static final BridgeCommand newBlurAreaDrawn = new BridgeCommand();
	public static final BridgeCommand firstTimeRetouchSelectionAtPos = new BridgeCommand();
	public static final BridgeCommand cloneSourceWasSelectedAtPos = new BridgeCommand();
	public static final BridgeCommand showCloneSourceOptions = new BridgeCommand();
	public static final BridgeCommand hideCloneSourceOptions = new BridgeCommand();
	public static final BridgeCommand showRetouchSelectionOptions = new BridgeCommand();
	public static final BridgeCommand showRetouchSourceOptions = new BridgeCommand();
	public static final BridgeCommand showColorFillPicker = new BridgeCommand();
	public static final BridgeCommand hideColorFillPicker = new BridgeCommand();
	public static final BridgeCommand setHistoryReplayMode = new BridgeCommand();
	public static final BridgeCommand getHistoryReplayMode = new BridgeCommand();
	public static final BridgeCommand isMergeAllLayers = new BridgeCommand();
	public static final BridgeCommand showLinePopover = new BridgeCommand();
	public static final BridgeCommand hideLinePopover = new BridgeCommand();
	public static final BridgeCommand setLineThicknessValue = new BridgeCommand();
	public static final BridgeCommand testManagerCloseCurrentSession = new BridgeCommand();
	public static final BridgeCommand testManagerRestoreLastSession = new BridgeCommand();
	public static final BridgeCommand canCurrentImageBePano = new BridgeCommand();
	public static final BridgeCommand setSwitchToPanoDialogVisible = new BridgeCommand();
	public static final BridgeCommand availableMemoryMB = new BridgeCommand();
	public static final BridgeCommand setPanoSettingsForCurImage = new BridgeCommand();
	public static final BridgeCommand getPanoSettingsForCurImage = new BridgeCommand();
	public static final BridgeCommand getDisplayLayoutEstimate = new BridgeCommand();
	public static final BridgeCommand testManagerOnGoButtonPressed = new BridgeCommand();
	public static final BridgeCommand hasNeuralEngineForML = new BridgeCommand();
	public static final BridgeCommand getMaxWidthToHeightRatio = new BridgeCommand();
	public static final BridgeCommand autoRetouchWillRun = new BridgeCommand();
	public static final BridgeCommand prepareSegmentationModel = new BridgeCommand();
	public static final BridgeCommand currentEDRHeadroom = new BridgeCommand();
	public static final BridgeCommand panoRotationStarted = new BridgeCommand();
	public static final BridgeCommand panoRotationEnded = new BridgeCommand();
	public static final BridgeCommand fixAutoSelection = new BridgeCommand();
	public static final BridgeCommand getDisplayScaleRatio = new BridgeCommand();
	public static final BridgeCommand outOfSpaceCrashIsOccured = new BridgeCommand();
	public static final BridgeCommand checkPointSaved = new BridgeCommand();
	public static final BridgeCommand onTapBlur = new BridgeCommand();
	public static final BridgeCommand updateHDRIndicator = new BridgeCommand();
	/**
	 * Last constant, ordinal 175, which is also the highest case in both switches. A constant
	 * appended after it would receive 176 and needs a new case 176 in fromOrdinal and in nameOf,
	 * or both lookups throw for it.
	 */
	public static final BridgeCommand getBlurSliderValue = new BridgeCommand();

	/**
	 * Static initializers run in textual order, so every constant above is built before this
	 * initializer executes. The constructors therefore count up from the field's default value of
	 * zero, giving 0 through 175. This initializer then sets the counter back to 0 once all
	 * constants exist. Moving this field above the constants would give the same 0 to 175
	 * numbering but leave the counter at 176 afterwards.
	 */
	private static int nextOrdinal = 0;
	/**
	 * Set once in the constructor and never changed. Within this class it is read only by
	 * toString, which passes it to nameOf and also prints it.
	 */
	private final int ordinal;

	// Ordinals follow the declaration order of the constants above.
	protected BridgeCommand() {
		// Post-increment hands the current counter value to this instance, then raises the counter
		// by one. For example, noAction takes 0 and leaves 1 for chooseActiveMenu. The constants
		// are created during class initialization, which the JVM runs once per class, so no two
		// constants receive the same number.
		ordinal = nextOrdinal++;
	}

	/**
	 * Decodes a number into one of the shared constants without creating anything, so repeated
	 * calls with the same number return the identical object. Valid input is 0 to 175; any other
	 * value, including a negative one, matches no case and reaches the throw after the switch. The
	 * mapping is written out case by case and does not read the ordinal field, so it stays correct
	 * only while the cases mirror the declaration order.
	 */
	public static BridgeCommand fromOrdinal(int ordinal) {
		// Cases run from 0 upward with no gaps. Each case returns at once, so there is no
		// fall-through between them, and only an unmatched value continues past the switch.
		switch (ordinal) {
		// Case 0 is the first declared constant. For every case below, the number equals the
		// constant's position in the declaration list, counting from zero.
		case 0:
			return noAction;
		case 1:
			return chooseActiveMenu;
		case 2:
			return chooseOpenMenu;
		case 3:
			return chooseSaveMenu;
		case 4:
			return chooseSettingsMenu;
		case 5:
			return chooseAboutMenu;
		case 6:
			return getInterfaceParameter;
		case 7:
			return setMainMenuVisible;
		case 8:
			return getMainMenuRadius;
		case 9:
			return applyChanges;
		case 10:
			return showApplyButton;
		case 11:
			return hideApplyButton;
		case 12:
			return showResetButton;
		case 13:
			return hideResetButton;
		case 14:
			return showBrushModePannel;
		case 15:
			return hideBrushModePannel;
		case 16:
			return showGoButton;
		case 17:
			return hideGoButton;
		case 18:
			return showFindFenceButton;
		case 19:
			return showHideFenceButton;
		case 20:
			return getFenceThickness;
		case 21:
			return showMeshNotFoundMessage;
		case 22:
			return showMeshFoundMessage;
		case 23:
			return startLookingForMeshesAnimation;
		case 24:
			return hideMeshAnimation;
		case 25:
			return allowToOfferMeshesSearchOn360Pano;
		case 26:
			return showBackgroundColorSelector;
		case 27:
			return hideBackgroundColorSelector;
		case 28:
			return showSelectionBrush;
		case 29:
			return hideSelectionBrush;
		case 30:
			return enableSelectionEraser;
		case 31:
			return disableSelectionEraser;
		case 32:
			return enableRevertoBrush;
		case 33:
			return disableRevertoBrush;
		case 34:
			return showReapplyBrush;
		case 35:
			return hideReapplyBrush;
		case 36:
			return cloneOverlayModeChanged;
		case 37:
			return freezedAreaActiveStateChanged;
		case 38:
			return editToolChanged;
		case 39:
			return processRetouchNeeded;
		case 40:
			return setRenderMessageVisible;
		case 41:
			return setBlockScreenTouchesActive;
		case 42:
			return notifyProgress;
		case 43:
			return croppingInAction;
		case 44:
			return rotatingInAction;
		case 45:
			return cropRatioChanged;
		case 46:
			return newImageNeeded;
		case 47:
			return saveImageCutout;
		case 48:
			return currentImageChanged;
		case 49:
			return effectsPreprocessNeeded;
		case 50:
			return facebookPressed;
		case 51:
			return twitterPressed;
		case 52:
			return eMailPressed;
		case 53:
			return resetVisible;
		case 54:
			return setDefaultParameters;
		case 55:
			return needsBigMenu;
		case 56:
			return needsSmallMenu;
		case 57:
			return getScreenWidth;
		case 58:
			return getScreenHeight;
		case 59:
			return hideToolMenu;
		case 60:
			return showToolMenu;
		case 61:
			return texturePanelCreate;
		case 62:
			return texturePanelShow;
		case 63:
			return texturePanelHide;
		case 64:
			return texturePanelRemove;
		case 65:
			return textureSelected;
		case 66:
			return texturePanelChangeTex;
		case 67:
			return texturePanelLock;
		case 68:
			return texturePanelUnlock;
		case 69:
			return getSettingsParam;
		case 70:
			return useTwitter;
		case 71:
			return setHintOffset;
		case 72:
			return getMaxUncropSize;
		case 73:
			return loupePositionChanged;
		case 74:
			return getDrawShadowBackground;
		case 75:
			return getMaxOriginalSize;
		case 76:
			return getMaxLiquifyTextureSize;
		case 77:
			return getMaxTapSize;
		case 78:
			return shouldReleaseOriginalImage;
		case 79:
			return closeAllComboboxes;
		case 80:
			return closeHistory;
		case 81:
			return hideTooltip;
		case 82:
			return isHistoryExpanded;
		case 83:
			return getHistoryImageMaxSideSize;
		case 84:
			return usePreviewInHistory;
		case 85:
			return getLocale;
		case 86:
			return onSingleTap;
		case 87:
			return getSelectedCategory;
		case 88:
			return getGLElementPosition;
		case 89:
			return getGLElementSize;
		case 90:
			return getGLElementVisible;
		case 91:
			return getGLMenuPosition;
		case 92:
			return getGLMenuSize;
		case 93:
			return getGLMenuVisible;
		case 94:
			return startMenuVisibilityChanging;
		case 95:
			return glMenuVisibilityChanged;
		case 96:
			return glElementClicked;
		case 97:
			return leftMenuVisible;
		case 98:
			return rightMenuVisible;
		case 99:
			return startPartialApplySwitching;
		case 100:
			return endPartialApplySwitching;
		case 101:
			return setAnimationEnabled;
		case 102:
			return updateMenu;
		case 103:
			return getMonitorWidth;
		case 104:
			return getMonitorHeight;
		case 105:
			return perspectiveAngleChanged;
		case 106:
			return cropSnapOccurred;
		case 107:
			return cropRotateStickOccurred;
		case 108:
			return globalApplyChanges;
		case 109:
			return singleTapDemo;
		case 110:
			return setAppropriateWireThickness;
		case 111:
			return setCloneStampScale;
		case 112:
			return setCloneStampAngle;
		case 113:
			return undoProcessed;
		case 114:
			return redoProcessed;
		case 115:
			return isAppGoingToTerminate;
		case 116:
			return imageWasClosed;
		case 117:
			return solidColorPicked;
		case 118:
			return colorPickerDone;
		case 119:
			return setAppropriateExposure;
		case 120:
			return setAppropriateWarmth;
		case 121:
			return setAppropriateTint;
		case 122:
			return setAppropriateContrast;
		case 123:
			return setAppropriateSaturation;
		case 124:
			return setAppropriateClarity;
		case 125:
			return setAppropriateBlur;
		case 126:
			return setAppropriateDetails;
		case 127:
			return setAppropriateVibrance;
		case 128:
			return setAppropriateShadows;
		case 129:
			return setAppropriateHighlights;
		case 130:
			return layerWasCreated;
		case 131:
			return layerWasDeleted;
		case 132:
			return otherSourceLoaded;
		case 133:
			return setCurrentLayerIndex;
		case 134:
			return gestureUndo;
		case 135:
			return gestureRedo;
		case 136:
			return newWireIsSelected;
		case 137:
			return newFenceIsSelected;
		case 138:
			return newBlurAreaDrawn;
		case 139:
			return firstTimeRetouchSelectionAtPos;
		case 140:
			return cloneSourceWasSelectedAtPos;
		case 141:
			return showCloneSourceOptions;
		case 142:
			return hideCloneSourceOptions;
		case 143:
			return showRetouchSelectionOptions;
		case 144:
			return showRetouchSourceOptions;
		case 145:
			return showColorFillPicker;
		case 146:
			return hideColorFillPicker;
		case 147:
			return setHistoryReplayMode;
		case 148:
			return getHistoryReplayMode;
		case 149:
			return isMergeAllLayers;
		case 150:
			return showLinePopover;
		case 151:
			return hideLinePopover;
		case 152:
			return setLineThicknessValue;
		case 153:
			return testManagerCloseCurrentSession;
		case 154:
			return testManagerRestoreLastSession;
		case 155:
			return canCurrentImageBePano;
		case 156:
			return setSwitchToPanoDialogVisible;
		case 157:
			return availableMemoryMB;
		case 158:
			return setPanoSettingsForCurImage;
		case 159:
			return getPanoSettingsForCurImage;
		case 160:
			return getDisplayLayoutEstimate;
		case 161:
			return testManagerOnGoButtonPressed;
		case 162:
			return hasNeuralEngineForML;
		case 163:
			return getMaxWidthToHeightRatio;
		case 164:
			return autoRetouchWillRun;
		case 165:
			return prepareSegmentationModel;
		case 166:
			return currentEDRHeadroom;
		case 167:
			return panoRotationStarted;
		case 168:
			return panoRotationEnded;
		case 169:
			return fixAutoSelection;
		case 170:
			return getDisplayScaleRatio;
		case 171:
			return outOfSpaceCrashIsOccured;
		case 172:
			return checkPointSaved;
		case 173:
			return onTapBlur;
		case 174:
			return updateHDRIndicator;
		// Highest valid number. Passing 176 or more skips every case and ends in the exception
		// below.
		case 175:
			return getBlurSliderValue;
		}
		// Unknown numbers are reported by exception rather than by returning null or noAction.
		// Callers that decode numbers from outside this class must be ready to catch
		// IllegalArgumentException.
		throw new IllegalArgumentException("Cannot create enum object from given int value " + ordinal);
	}

	/**
	 * Keyed by number rather than by instance, so it can name a number without first decoding it
	 * through fromOrdinal. It accepts the same range, 0 to 175, and rejects the same values.
	 * Renaming a constant does not affect its string here; that edit has to be made in this switch
	 * separately.
	 */
	public static String nameOf(int ordinal) {
		switch (ordinal) {
		// Case 0 returns KNoAction, matching noAction, which fromOrdinal(0) returns. The string
		// cases follow the same numbering as the constants.
		case 0:
			return "KNoAction";
		case 1:
			return "KChooseActiveMenu";
		case 2:
			return "KChooseOpenMenu";
		case 3:
			return "KChooseSaveMenu";
		case 4:
			return "KChooseSettingsMenu";
		case 5:
			return "KChooseAboutMenu";
		case 6:
			return "KGetInterfaceParameter";
		case 7:
			return "KSetMainMenuVisible";
		case 8:
			return "KGetMainMenuRadius";
		case 9:
			return "KApplyChanges";
		case 10:
			return "KShowApplyButton";
		case 11:
			return "KHideApplyButton";
		case 12:
			return "KShowResetButton";
		case 13:
			return "KHideResetButton";
		case 14:
			return "KShowBrushModePannel";
		case 15:
			return "KHideBrushModePannel";
		case 16:
			return "KShowGoButton";
		case 17:
			return "KHideGoButton";
		case 18:
			return "KShowFindFenceButton";
		case 19:
			return "KShowHideFenceButton";
		case 20:
			return "KGetFenceThickness";
		case 21:
			return "KShowMeshNotFoundMessage";
		case 22:
			return "KShowMeshFoundMessage";
		case 23:
			return "KStartLookingForMeshesAnimation";
		case 24:
			return "KHideMeshAnimation";
		case 25:
			return "KAllowToOfferMeshesSearchOn360Pano";
		case 26:
			return "KShowBackgroundColorSelector";
		case 27:
			return "KHideBackgroundColorSelector";
		case 28:
			return "KShowSelectionBrush";
		case 29:
			return "KHideSelectionBrush";
		case 30:
			return "KEnableSelectionEraser";
		case 31:
			return "KDisableSelectionEraser";
		case 32:
			return "KEnableRevertoBrush";
		case 33:
			return "KDisableRevertoBrush";
		case 34:
			return "KShowReapplyBrush";
		case 35:
			return "KHideReapplyBrush";
		case 36:
			return "KCloneOverlayModeChanged";
		case 37:
			return "KFreezedAreaActiveStateChanged";
		case 38:
			return "KEditToolChanged";
		case 39:
			return "KProcessRetouchNeeded";
		case 40:
			return "KSetRenderMessageVisible";
		case 41:
			return "KSetBlockScreenTouchesActive";
		case 42:
			return "KNotifyProgress";
		case 43:
			return "KCroppingInAction";
		case 44:
			return "KRotatingInAction";
		case 45:
			return "KCropRatioChanged";
		case 46:
			return "KNewImageNeeded";
		case 47:
			return "KSaveImageCutout";
		case 48:
			return "KCurrentImageChanged";
		case 49:
			return "KEffectsPreprocessNeeded";
		case 50:
			return "KFacebookPressed";
		case 51:
			return "KTwitterPressed";
		case 52:
			return "KEMailPressed";
		case 53:
			return "KResetVisible";
		case 54:
			return "KSetDefaultParameters";
		case 55:
			return "KNeedsBigMenu";
		case 56:
			return "KNeedsSmallMenu";
		case 57:
			return "KGetScreenWidth";
		case 58:
			return "KGetScreenHeight";
		case 59:
			return "KHideToolMenu";
		case 60:
			return "KShowToolMenu";
		case 61:
			return "KTexturePanelCreate";
		case 62:
			return "KTexturePanelShow";
		case 63:
			return "KTexturePanelHide";
		case 64:
			return "KTexturePanelRemove";
		case 65:
			return "KTextureSelected";
		case 66:
			return "KTexturePanelChangeTex";
		case 67:
			return "KTexturePanelLock";
		case 68:
			return "KTexturePanelUnlock";
		case 69:
			return "KGetSettingsParam";
		case 70:
			return "KUseTwitter";
		case 71:
			return "KSetHintOffset";
		case 72:
			return "KGetMaxUncropSize";
		case 73:
			return "KLoupePositionChanged";
		case 74:
			return "KGetDrawShadowBackground";
		case 75:
			return "KGetMaxOriginalSize";
		case 76:
			return "KGetMaxLiquifyTextureSize";
		case 77:
			return "KGetMaxTapSize";
		case 78:
			return "KShouldReleaseOriginalImage";
		case 79:
			return "KCloseAllComboboxes";
		case 80:
			return "KCloseHistory";
		case 81:
			return "KHideTooltip";
		case 82:
			return "KIsHistoryExpanded";
		case 83:
			return "KGetHistoryImageMaxSideSize";
		case 84:
			return "KUsePreviewInHistory";
		case 85:
			return "KGetLocale";
		case 86:
			return "KOnSingleTap";
		case 87:
			return "KGetSelectedCategory";
		case 88:
			return "KGetGLElementPosition";
		case 89:
			return "KGetGLElementSize";
		case 90:
			return "KGetGLElementVisible";
		case 91:
			return "KGetGLMenuPosition";
		case 92:
			return "KGetGLMenuSize";
		case 93:
			return "KGetGLMenuVisible";
		case 94:
			return "KStartMenuVisibilityChanging";
		// Case 95 returns KGLMenuVisibilityChanged for the field glMenuVisibilityChanged. The
		// upper-case GL confirms that these strings must be edited by hand rather than regenerated
		// from the field names.
		case 95:
			return "KGLMenuVisibilityChanged";
		case 96:
			return "KGLElementClicked";
		case 97:
			return "KLeftMenuVisible";
		case 98:
			return "KRightMenuVisible";
		case 99:
			return "KStartPartialApplySwitching";
		case 100:
			return "KEndPartialApplySwitching";
		case 101:
			return "KSetAnimationEnabled";
		case 102:
			return "KUpdateMenu";
		case 103:
			return "KGetMonitorWidth";
		case 104:
			return "KGetMonitorHeight";
		case 105:
			return "KPerspectiveAngleChanged";
		case 106:
			return "KCropSnapOccurred";
		case 107:
			return "KCropRotateStickOccurred";
		case 108:
			return "KGlobalApplyChanges";
		case 109:
			return "KSingleTapDemo";
		case 110:
			return "KSetAppropriateWireThickness";
		case 111:
			return "KSetCloneStampScale";
		case 112:
			return "KSetCloneStampAngle";
		case 113:
			return "KUndoProcessed";
		case 114:
			return "KRedoProcessed";
		case 115:
			return "KIsAppGoingToTerminate";
		case 116:
			return "KImageWasClosed";
		case 117:
			return "KSolidColorPicked";
		case 118:
			return "KColorPickerDone";
		case 119:
			return "KSetAppropriateExposure";
		case 120:
			return "KSetAppropriateWarmth";
		case 121:
			return "KSetAppropriateTint";
		case 122:
			return "KSetAppropriateContrast";
		case 123:
			return "KSetAppropriateSaturation";
		case 124:
			return "KSetAppropriateClarity";
		case 125:
			return "KSetAppropriateBlur";
		case 126:
			return "KSetAppropriateDetails";
		case 127:
			return "KSetAppropriateVibrance";
		case 128:
			return "KSetAppropriateShadows";
		case 129:
			return "KSetAppropriateHighlights";
		case 130:
			return "KLayerWasCreated";
		case 131:
			return "KLayerWasDeleted";
		case 132:
			return "KOtherSourceLoaded";
		case 133:
			return "KSetCurrentLayerIndex";
		case 134:
			return "KGestureUndo";
		case 135:
			return "KGestureRedo";
		case 136:
			return "KNewWireIsSelected";
		case 137:
			return "KNewFenceIsSelected";
		case 138:
			return "KNewBlurAreaDrawn";
		case 139:
			return "KFirstTimeRetouchSelectionAtPos";
		case 140:
			return "KCloneSourceWasSelectedAtPos";
		case 141:
			return "KShowCloneSourceOptions";
		case 142:
			return "KHideCloneSourceOptions";
		case 143:
			return "KShowRetouchSelectionOptions";
		case 144:
			return "KShowRetouchSourceOptions";
		case 145:
			return "KShowColorFillPicker";
		case 146:
			return "KHideColorFillPicker";
		case 147:
			return "KSetHistoryReplayMode";
		case 148:
			return "KGetHistoryReplayMode";
		case 149:
			return "KIsMergeAllLayers";
		case 150:
			return "KShowLinePopover";
		case 151:
			return "KHideLinePopover";
		case 152:
			return "KSetLineThicknessValue";
		case 153:
			return "KTestManagerCloseCurrentSession";
		case 154:
			return "KTestManagerRestoreLastSession";
		case 155:
			return "KCanCurrentImageBePano";
		case 156:
			return "KSetSwitchToPanoDialogVisible";
		case 157:
			return "KAvailableMemoryMB";
		case 158:
			return "KSetPanoSettingsForCurImage";
		case 159:
			return "KGetPanoSettingsForCurImage";
		case 160:
			return "KGetDisplayLayoutEstimate";
		case 161:
			return "KTestManagerOnGoButtonPressed";
		case 162:
			return "KHasNeuralEngineForML";
		case 163:
			return "KGetMaxWidthToHeightRatio";
		case 164:
			return "KAutoRetouchWillRun";
		case 165:
			return "KPrepareSegmentationModel";
		case 166:
			return "KCurrentEDRHeadroom";
		case 167:
			return "KPanoRotationStarted";
		case 168:
			return "KPanoRotationEnded";
		case 169:
			return "KFixAutoSelection";
		case 170:
			return "KGetDisplayScaleRatio";
		case 171:
			return "KOutOfSpaceCrashIsOccured";
		case 172:
			return "KCheckPointSaved";
		case 173:
			return "KOnTapBlur";
		case 174:
			return "KUpdateHDRIndicator";
		// Last valid name. Together with case 175 in fromOrdinal, it must be extended whenever a
		// constant is appended.
		case 175:
			return "KGetBlurSliderValue";
		}
		// Thrown for any number outside 0 to 175. The message differs from the one in fromOrdinal,
		// but the exception type is the same, so callers can handle both lookups alike.
		throw new IllegalArgumentException("Cannot get enum name from given id " + ordinal);
	}

	/**
	 * Formats the constant's name followed by its number in parentheses. For example,
	 * getBlurSliderValue prints as KGetBlurSliderValue (175), and noAction prints as KNoAction
	 * (0).
	 */
	@Override
	public String toString() {
		// Every constant's number lies in 0 to 175, so nameOf succeeds for all of them. toString
		// could only throw for an instance whose number falls outside the cases listed in nameOf.
		return nameOf(ordinal) + " (" + ordinal + ")";
	}
}
