/*
 * Settings screen: a toolbar with a back button over a SettingFragment that the activity hosts.
 * The fragment is added only on first creation and looked up by its class-name tag after
 * recreation. Activity results are passed on to it, and leaving the screen uses the same scale and
 * translate transition as the other screens.
 */
package net.zensalia.photoquote.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.helpers.FontManager;

public class SettingActivity extends BaseToolbarActivity
{
    /**
     * Adding a new fragment on recreation would stack a second copy over the one the fragment
     * manager restores, hence the lookup by tag.
     */
    private SettingFragment settingsFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(this.settingsFragment != null)
        {
            // Skipped when the tag lookup found no fragment.
            this.settingsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting);

        // setup toolbar
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.home_settings);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new CloseSettingClickListener(this));
        this.applyToolbarTypeface(toolbar, FontManager.INSTANCE.getTypeface("UTM Alexander.ttf"));

        if(savedInstanceState == null)
        {
            this.settingsFragment = new SettingFragment();
            this.getFragmentManager().beginTransaction().add(R.id.setting_content, this.settingsFragment, SettingFragment.class.getName()).commit();
        }
        else
        {
            this.settingsFragment = (SettingFragment) this.getFragmentManager().findFragmentByTag(SettingFragment.class.getName());
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        this.overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
    }
}
