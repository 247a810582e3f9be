/*
 * An onboarding wizard screen whose pager shows a SettingsPage. initViews builds that page and
 * installs it as the pager adapter, so getSettingsPage returns null until initViews has run.
 * showPage just hands the page id to advancePage.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sydetro.touchretouch.OnboardingWizard;
import com.sydetro.touchretouch.SettingsPage;

public class ProcessingPage extends OnboardingWizard implements View.OnClickListener {
    private SettingsPage settingsPage;


    public ProcessingPage(Context context, ViewGroup rootView) {
        super(context, rootView);
        setTitle(2131820941);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void initViews() {
        super.initViews();
        settingsPage = new SettingsPage(context, getViewPager());
        setPagerAdapter(settingsPage);
    }

    public void showPage(int pageId) {
        advancePage(pageId);
    }

    public SettingsPage getSettingsPage() {
        return settingsPage;
    }
}
