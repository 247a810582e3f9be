package app.editor;

/**
 * Maps numeric action ids to fields of EditAction. Because resolve is declared to return
 * OperationResolver, every EditAction.ACTION_ field it returns must be typed as OperationResolver
 * or a subclass of it.
 */
public class OperationResolver extends EditAction {

  /**
   * Only the listed ids resolve. The set is sparse, from 1 up to 231, and any other id throws
   * IllegalArgumentException. Case order has no effect, so 44 and 168 can sit out of sequence.
   */
  public static OperationResolver resolve(final int id) {
    switch (id) {
      case 1: return EditAction.ACTION_1;
      case 2: return EditAction.ACTION_2;
      case 3: return EditAction.ACTION_3;
      case 4: return EditAction.ACTION_4;
      case 40: return EditAction.ACTION_40;
      case 41: return EditAction.ACTION_41;
      case 46: return EditAction.ACTION_46;
      case 47: return EditAction.ACTION_47;
      case 51: return EditAction.ACTION_51;
      case 52: return EditAction.ACTION_52;
      case 62: return EditAction.ACTION_62;
      case 78: return EditAction.ACTION_78;
      case 82: return EditAction.ACTION_82;
      case 85: return EditAction.ACTION_85;
      case 91: return EditAction.ACTION_91;
      case 92: return EditAction.ACTION_92;
      case 176: return EditAction.ACTION_176;
      case 177: return EditAction.ACTION_177;
      case 44: return EditAction.ACTION_44;
      case 168: return EditAction.ACTION_168;
      case 180: return EditAction.ACTION_180;
      case 193: return EditAction.ACTION_193;
      case 196: return EditAction.ACTION_196;
      case 197: return EditAction.ACTION_197;
      case 198: return EditAction.ACTION_198;
      case 199: return EditAction.ACTION_199;
      case 200: return EditAction.ACTION_200;
      case 201: return EditAction.ACTION_201;
      case 204: return EditAction.ACTION_204;
      case 207: return EditAction.ACTION_207;
      case 209: return EditAction.ACTION_209;
      case 211: return EditAction.ACTION_211;
      case 213: return EditAction.ACTION_213;
      case 215: return EditAction.ACTION_215;
      case 216: return EditAction.ACTION_216;
      case 217: return EditAction.ACTION_217;
      case 218: return EditAction.ACTION_218;
      case 220: return EditAction.ACTION_220;
      case 221: return EditAction.ACTION_221;
      case 222: return EditAction.ACTION_222;
      case 223: return EditAction.ACTION_223;
      case 228: return EditAction.ACTION_228;
      case 229: return EditAction.ACTION_229;
      case 230: return EditAction.ACTION_230;
      case 231: return EditAction.ACTION_231;
      default: throw new IllegalArgumentException("Cannot create enum object from given int value " + id);
    }
  }
}
