/*
 * Base activity that sets the layout from getLayoutId, then calls the setupImmersionBar hook. It
 * offers a scope provider that completes in onDestroy, so subscriptions bound to it end with the
 * activity.
 */
package cn.quadato.igs.base.component;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.uber.autodispose.ScopeProvider;

import io.reactivex.subjects.CompletableSubject;

/**
 * The app's activity base: shows getLayoutId() and ends the subscriptions bound to
 * getScopeProvider() when the activity is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final CompletableSubject destroyed = CompletableSubject.create();
    private final ScopeProvider scopeProvider = () -> destroyed;

    protected abstract int getLayoutId();

    protected void setupImmersionBar() {
    }

    public ScopeProvider getScopeProvider() {
        return scopeProvider;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setupImmersionBar();
    }

    @Override
    protected void onDestroy() {
        // Completed first, so bound subscriptions are disposed before the superclass tears the
        // activity down.
        destroyed.onComplete();
        super.onDestroy();
    }
}
