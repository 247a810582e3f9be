/*
 * Backs a ViewPager with a growing list of layout ids, one per page, starting with a single page.
 * Page views are cached by position, so returning to a page reuses its view and calls
 * rebindPageView. addPage appends a page and scrolls to it. removePage deletes one and shifts
 * later cached views down. getItemPosition reports each view's cached key, so ViewPager moves
 * views after a removal. Subclasses supply the binding and removal hooks.
 */
package com.sydetro.touchretouch;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

abstract public class WizardPagerAdapter extends PagerAdapter implements View.OnClickListener {

    protected Context context;
    protected ArrayList<Integer> pageIds;
    protected PageAddListener pageListener;
    protected SparseArray viewCache;
    protected ViewPager viewPager;

    public WizardPagerAdapter(Context context, ViewPager viewPager, int startingPageId) {
        this.context = context;
        viewCache = new SparseArray();

        pageIds = new ArrayList<>();
        pageIds.add(startingPageId);
        this.viewPager = viewPager;
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null & object instanceof View) {
            container.removeView((View) object);
            viewCache.remove(position);
        }
    }

    public final int getCount() {
        return pageIds != null ? pageIds.size() : 0;
    }

    public int getItemPosition(Object object) {
        // The view's key in the cache is its position. POSITION_NONE makes ViewPager rebuild the page.
        int index = viewCache.indexOfValue((View) object);

        // A view missing from the cache returns POSITION_NONE, so ViewPager destroys it and
        // instantiates that position again.
        return index == -1 ? POSITION_NONE : viewCache.keyAt(index);
    }

    public final Object instantiateItem(ViewGroup container, int position) {
        View retVal;
        // A miss inflates and binds a new view; a hit reuses the cached one and binds it again for
        // its position.
        if (this.viewCache == null || this.viewCache.get(position) == null) {
            retVal = createPageView(container, position);

            viewCache.put(position, retVal);
        }

        else {
            retVal = (View) viewCache.get(position);
            // A view can have only one parent, and addView below would throw if it were still
            // attached.
            if (retVal.getParent() != null) {
                ((ViewGroup) retVal.getParent()).removeView(retVal);
            }

            rebindPageView(retVal, position);
        }

        container.addView(retVal);
        return retVal;
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    protected void addPage(int pageId) {
        if (pageListener != null) {
            // The listener runs before the list changes, so the wizard disables next before the
            // pager moves.
            pageListener.onPageAdding();
        }

        pageIds.add(pageId);
        notifyDataSetChanged();
        // Moves one past the current item, which is the new page when the current item was the
        // last.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    protected abstract void bindPageView(View pageView, int pos);

    abstract void onPageRemoving(int pos);

    protected View createPageView(ViewGroup container, int pos) {
        View page = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(pageIds.get(pos), container, false);
        bindPageView(page, pos);
        return page;
    }

    public void removePage(int pos) {
        onPageRemoving(pos);
        // Position 0 is never removed; onPageRemoving above still runs for any position.
        if (pos > 0 && pos < getCount()) {
            viewCache.remove(pos);
            // The later pages move down one place, and their cached views with them.
            for (int key = pos + 1; key < getCount(); key++) {
                if (viewCache.get(key) != null)
                    viewCache.put(key - 1, viewCache.get(key));
                viewCache.remove(key);
            }
            pageIds.remove(pos);
            notifyDataSetChanged();
        }

    }

    public View getCachedView(int position) {
        return (View)viewCache.get(position);
    }


    /* Called when a cached page view is shown again */
    protected void rebindPageView(View pageView, int pos) {
        bindPageView(pageView, pos);
    }

    public void setPageListener(PageAddListener listener) {
        pageListener = listener;
    }

    public interface PageAddListener {
        void onPageAdding();
    }
}
