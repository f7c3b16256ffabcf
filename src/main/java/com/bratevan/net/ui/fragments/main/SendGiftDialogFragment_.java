/*
 * Adds argument reading, view inflation and view binding on top of SendGiftDialogFragment. In
 * onCreate it installs its own view-change notifier, registers itself and reads the "user" (a
 * Parceler-wrapped parcelable) and "data" (a Serializable) arguments, all before the superclass
 * onCreate, which then builds data from user if needed. After the view is created, onViewChanged
 * binds the header and pager and runs setupHeader, setupViewPager and setupGiftList in that order.
 * The nested builder stores a Data argument and creates this subclass.
 */
package com.bratevan.net.ui.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratevan.net.ui.views.DisabledViewPager;

import belrevia.core.utils.domain.models.my_profile.User;
import belrevia.core.utils.presentation.common.HeaderDialogView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

public final class SendGiftDialogFragment_ extends SendGiftDialogFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public SendGiftDialogFragment_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    private void initialize(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before super.onCreate, so the fields are filled when the superclass
        // decides whether to build data from user.
        readArguments();
    }

    private void readArguments()
    {
        Bundle args = getArguments();
        if (args != null)
        {
            // A missing key leaves the field unchanged, and a missing bundle leaves both.
            if (args.containsKey("user"))
            {
                // The user is stored wrapped by Parceler, so it is unwrapped before the cast.
                user = (User)Parcels.unwrap(args.getParcelable("user"));
            }
            if (args.containsKey("data"))
            {
                data = (Data)args.getSerializable("data");
            }
        }
    }

    @Override
    public View internalFindViewById(int id)
    {
        if (rootView == null)
        {
            return null;
        } else
        {
            return rootView.findViewById(id);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is returned and restored after super.onCreate, so the swap only
        // covers this fragment's creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
        {
            // Used only when the superclass supplies no view; attachToRoot is false so the
            // container is not attached twice.
            rootView = inflater.inflate(arab.dating.app.ahlam.net.R.layout.fragment_dialog_send_gift, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        rootView = null;
        // The setup methods run again in onViewChanged when a new view is created.
        headerView = null;
        viewPager = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        headerView = (HeaderDialogView)hasViews.internalFindViewById(arab.dating.app.ahlam.net.R.id.header_layout);
        viewPager = (DisabledViewPager)hasViews.internalFindViewById(arab.dating.app.ahlam.net.R.id.view_pager);
        // The order matters: setupHeader uses data, setupViewPager builds the pages, and
        // setupGiftList needs those pages before it starts loading gifts.
        setupHeader();
        setupViewPager();
        setupGiftList();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SendGiftDialogFragment>
    {

        @Override
        public SendGiftDialogFragment build()
        {
            SendGiftDialogFragment_ fragment_ = new SendGiftDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ data(Data data)
        {
            // Stored under "data", the key readArguments looks for.
            args.putSerializable("data", data);
            return this;
        }

        public FragmentBuilder_()
        {
        }
    }

}
