/*
 * Gives every screen the same start-up order: layout, view binding, the beforeSetupViews hook,
 * then setupViews. Subclasses can therefore use bound views and anything made in the hook. It also
 * offers a toolbar helper, plus keyboard and footer helpers that forward to ViewHelper, and it
 * unbinds the views when the screen is destroyed.
 */
package com.obvotix.egghome.ui.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base screen: sets the layout from getLayoutId, binds its views with ButterKnife, then calls
 * setupViews.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // inflated layout.
        unbinder = ButterKnife.bind(this);
        beforeSetupViews();
        setupViews(savedInstanceState);
    }

    /**
     * Runs after binding and before setupViews; subclasses create what setupViews needs here.
     */
    protected void beforeSetupViews() {
    }

    protected abstract int getLayoutId();

    protected abstract void setupViews(Bundle savedInstanceState);

    /**
     * Makes the toolbar the action bar with the given title and a back arrow that closes the screen.
     */
    protected void initToolbar(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed rather than finish means subclasses that override
                // back handling keep it for the arrow too.
                onBackPressed();
            }
        });
    }

    /**
     * A new "no more data" footer for a list.
     */
    protected View getNotMoreDataView() {
        return ViewHelper.notMoreDataView(this);
    }

    protected void closeKeyboard() {
        // The decor view is used only for its window token, which any view in this window can
        // supply.
        ViewHelper.closeKeyboard(this, getWindow().getDecorView());
    }

    protected void showKeyboard(EditText editText) {
        ViewHelper.showKeyboard(editText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
