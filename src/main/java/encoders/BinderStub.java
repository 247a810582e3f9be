package encoders;

import android.os.Binder;
import android.os.IInterface;

/**
 * Base type for Binder-backed IInterface implementations; it declares no members of its own.
 */
public abstract class BinderStub extends Binder implements IInterface {
}
