package fonts;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Typefaces from the app's assets (loaded once each) and their use on view trees.
 */
public class FontUtils {

    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    public static synchronized Typeface loadTypeface(Context context, String assetPath) {
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            typefaces.put(assetPath, typeface);
        }
        return typeface;
    }

    /**
     * Sets the typeface on the view if it is a TextView, else on every TextView below it.
     */
    public static void applyTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(group.getChildAt(i), typeface);
            }
        }
    }

    /**
     * Sets the typeface on every TextView under root that has one of the ids.
     */
    public static void applyTypefaceToIds(View root, int[] ids, Typeface typeface) {
        for (int id : ids) {
            for (TextView view : findTextViews(root, id)) {
                view.setTypeface(typeface);
            }
        }
    }

    /**
     * All TextViews with the id at or under root, in layout order.
     */
    public static ArrayList<TextView> findTextViews(View root, int id) {
        ArrayList<TextView> found = new ArrayList<>();
        collectTextViews(root, id, found);
        return found;
    }

    private static void collectTextViews(View view, int id, ArrayList<TextView> found) {
        if (view instanceof TextView && view.getId() == id) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTextViews(group.getChildAt(i), id, found);
            }
        }
    }

    /**
     * Bounds of the text drawn in the typeface at the size in sp.
     */
    public static Rect measureText(Context context, String text, Typeface typeface, float sizeSp) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics()));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }
}
