/*
 * Abstract binding for activity_main_welcome that holds the title, step and next-button views and
 * the values last set for them. The setters are left to the subclass, and inflate always builds an
 * ActivityMainWelcomeBindingImpl.
 */
package com.bratevan.net.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.presentation.main.welcome.MainWelcomeViewModel;

public abstract class ActivityMainWelcomeBinding extends ViewDataBinding {
    public final TextView titleText;
    public final TextView stepText;
    public final AppCompatButton nextButton;

    protected String mTitle;
    protected String mStep;
    protected View.OnClickListener mNextButtonClickListener;
    protected MainWelcomeViewModel mViewModel;

    protected ActivityMainWelcomeBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The views are looked up by id once, here, and an id missing from the layout leaves its
        // field null.
        titleText = root.findViewById(R.id.title_text);
        stepText = root.findViewById(R.id.step_text);
        nextButton = root.findViewById(R.id.nextButton);
    }

    public abstract void setTitle(@Nullable String title);

    public abstract void setStep(@Nullable String step);

    public abstract void setNextButtonClickListener(@Nullable View.OnClickListener listener);

    public abstract void setViewModel(@Nullable MainWelcomeViewModel viewModel);

    public static ActivityMainWelcomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.activity_main_welcome, root, attachToRoot);
        // When attaching, inflate returns the parent rather than the new view, so the new view is
        // taken as the parent's last child; root must then be non-null.
        return new ActivityMainWelcomeBindingImpl(null, attachToRoot ? root.getChildAt(root.getChildCount() - 1) : view);
    }
}
