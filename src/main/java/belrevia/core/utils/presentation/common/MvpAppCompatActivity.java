/*
 * Forwards the activity's lifecycle to one lazily created MvpDelegate. State is restored at
 * create, views attach from start and detach at save or stop, and presenters are destroyed only
 * when the activity finishes.
 */
package belrevia.core.utils.presentation.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.arellomobile.mvp.MvpDelegate;

/**
 * AppCompatActivity with Moxy presenters (the AndroidX form of Moxy's MvpAppCompatActivity): the
 * delegate creates the @InjectPresenter presenters and attaches the activity while it is started.
 */
public class MvpAppCompatActivity extends AppCompatActivity {
    private MvpDelegate<? extends MvpAppCompatActivity> mvpDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getMvpDelegate().onAttach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMvpDelegate().onAttach();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Detaching right after saving keeps the delegate from calling into the activity once its
        // state is saved.
        getMvpDelegate().onSaveInstanceState(outState);
        getMvpDelegate().onDetach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getMvpDelegate().onDetach();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDestroyView();
        // isFinishing is false on a configuration change, so the presenters survive a rotation
        // while only the view part is torn down.
        if (isFinishing()) {
            getMvpDelegate().onDestroy();
        }
    }

    public MvpDelegate getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new MvpDelegate<>(this);
        }
        return mvpDelegate;
    }
}
