/*
 * Holds one brush parameter's fixed range and default together with its changeable current value,
 * and carries all four floats through a Parcel. writeToParcel writes min, max, default and value
 * in that order, and the Parcel constructor, reached through CREATOR, reads them back in the same
 * order.
 */
package brush;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One brush parameter: its range, its default and its current value.
 */
public class BrushParams implements Parcelable {

    private final float minValue;
    private final float maxValue;
    private final float defaultValue;
    private float value;

    public BrushParams(float minValue, float maxValue, float defaultValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.defaultValue = defaultValue;
        // A new parameter starts at its default.
        this.value = defaultValue;
    }

    protected BrushParams(Parcel in) {
        // Java evaluates arguments left to right, so the first three reads land in min, max and
        // default as written; the delegated constructor sets value to the default, and the fourth
        // read then replaces it.
        this(in.readFloat(), in.readFloat(), in.readFloat());
        value = in.readFloat();
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getDefaultValue() {
        return defaultValue;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(minValue);
        dest.writeFloat(maxValue);
        dest.writeFloat(defaultValue);
        dest.writeFloat(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BrushParams> CREATOR = new Creator<BrushParams>() {
        @Override
        public BrushParams createFromParcel(Parcel in) {
            return new BrushParams(in);
        }

        @Override
        public BrushParams[] newArray(int size) {
            return new BrushParams[size];
        }
    };
}
