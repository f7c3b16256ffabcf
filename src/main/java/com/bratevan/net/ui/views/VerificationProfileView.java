/*
 * Shows a profile's verification state for photo, email, social networks and phone. In edit mode
 * the owner sees action links and dimmed icons for networks still to confirm; in viewer mode only
 * verified items appear. bindDetails does all the work from a ProfileVerifiedDetails, treating a
 * flag of 1 as verified and any other value as not, and it must run after the child views are
 * bound. Taps on the action links reach the listener only in edit mode.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import belrevia.core.utils.ConstantManager;
import belrevia.core.utils.domain.models.my_profile.ProfileVerifiedDetails;
import belrevia.core.utils.helpers.TextHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class VerificationProfileView extends RelativeLayout {

    /**
     * Set by bindDetails; it picks the edit or viewer layout and gates every tap handler.
     */
    private boolean editable;

    /**
     * The child view fields are filled in by the subclass after inflation.
     */
    ImageView photoStatusIcon;
    ImageView emailStatusIcon;
    ImageView profileStatusIcon;
    ImageView phoneStatusIcon;

    TextView photoStatusTitle;
    TextView uploadPhotoTitle;

    TextView emailStatusTitle;
    TextView confirmEmailTitle;

    TextView profileStatusTitle;
    TextView confirmProfileTitle;

    TextView phoneStatusTitle;
    TextView confirmPhoneTitle;

    AutoGridLayout socialIconList;

    /**
     * Predefined icons for six networks; each may be null when the layout lacks it, and every use
     * checks for that first.
     */
    SocialNetworkCheckIconView fbCheckIcon;
    SocialNetworkCheckIconView googleCheckIcon;
    SocialNetworkCheckIconView vkCheckIcon;
    SocialNetworkCheckIconView okCheckIcon;
    SocialNetworkCheckIconView telegramCheckIcon;
    SocialNetworkCheckIconView tiktokCheckIcon;

    /**
     * Kept from the last bind so confirmPhone can read the phone link.
     */
    private ProfileVerifiedDetails verifiedDetails;

    private OnClickVerificationListener clickListener = null;

    public VerificationProfileView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * Fallback for networks without a predefined icon view: builds a new active icon from the
     * shared map, so it shows the check mark, and skips any network the map does not know.
     */
    private void addSocialIcon(String network) {

        Map<String, Integer> socialNetworkIconResMap = ConstantManager.SOCIAL_NETWORK_ICONS;

        if (socialNetworkIconResMap.containsKey(network)){
            socialIconList.addView(new SocialNetworkCheckIconView(
                    getContext(),
                    socialNetworkIconResMap.get(network)
            ));
        }
    }

    private void initLayout() {
        // Full parent width, with height wrapping the content.
        this.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    }

    /**
     * Clears the grid, including icons built by addSocialIcon in an earlier bind, so rebinding
     * does not pile up children.
     */
    private void resetSocialIcons() {
        socialIconList.removeAllViews();

        // In viewer mode the grid stays empty here, and bindDetails later adds only the verified
        // networks.
        if (!editable) {
            return;
        }

        // In edit mode every predefined icon is added dimmed, in the fixed order facebook, google,
        // tiktok, vk, ok, telegram; bindDetails then activates the verified ones in place.
        if (fbCheckIcon != null) {
            fbCheckIcon.setActive(false);
            socialIconList.addView(fbCheckIcon);
        }

        if (googleCheckIcon != null) {
            googleCheckIcon.setActive(false);
            socialIconList.addView(googleCheckIcon);
        }

        if (tiktokCheckIcon != null) {
            tiktokCheckIcon.setActive(false);
            socialIconList.addView(tiktokCheckIcon);
        }

        if (vkCheckIcon != null) {
            vkCheckIcon.setActive(false);
            socialIconList.addView(vkCheckIcon);
        }

        if (okCheckIcon != null) {
            okCheckIcon.setActive(false);
            socialIconList.addView(okCheckIcon);
        }

        if (telegramCheckIcon != null) {
            telegramCheckIcon.setActive(false);
            socialIconList.addView(telegramCheckIcon);
        }
    }

    /**
     * Dereferences details and the bound child views directly, so both must be present.
     */
    public void bindDetails(ProfileVerifiedDetails details, boolean editable) {
        // Collects the phone status text.
        StringBuilder stringBuilder = new StringBuilder();

        verifiedDetails = details;
        this.editable = editable;

        // Action links appear only in edit mode. The photo and email links hide once that item is
        // verified, while the profile and phone links stay; the profile link may still be hidden
        // below.
        uploadPhotoTitle.setVisibility(editable && details.getPhoto() != 1 ? VISIBLE : GONE);
        confirmEmailTitle.setVisibility(editable && details.getEmail() != 1 ? VISIBLE : GONE);
        confirmProfileTitle.setVisibility(editable ? VISIBLE : GONE);
        confirmPhoneTitle.setVisibility(editable ? VISIBLE : GONE);


        // Status icons show the on or off check by the same flag in both modes.
        photoStatusIcon.setImageResource(details.getPhoto() == 1 ?
                R.mipmap.ic_verification_check_on_18dp :
                R.mipmap.ic_verification_check_off_18dp);

        photoStatusTitle.setText(details.getPhoto() == 1 ?
                R.string.profile_verification_check_photo_title :
                R.string.profile_verification_photo_not_verified_title);

        emailStatusIcon.setImageResource(details.getEmail() == 1 ?
                R.mipmap.ic_verification_check_on_18dp :
                R.mipmap.ic_verification_check_off_18dp);

        profileStatusIcon.setImageResource(details.getSocialNetworks() == 1 ?
                R.mipmap.ic_verification_check_on_18dp :
                R.mipmap.ic_verification_check_off_18dp);

        phoneStatusIcon.setImageResource(details.getPhone() == 1 ?
                R.mipmap.ic_verification_check_on_18dp :
                R.mipmap.ic_verification_check_off_18dp);

        // Viewer mode drops every unverified row, icon and title alike, so only positive results
        // are shown.
        if (!editable) {
            photoStatusIcon.setVisibility(details.getPhoto() == 1 ? VISIBLE : GONE);
            emailStatusIcon.setVisibility(details.getEmail() == 1 ? VISIBLE : GONE);
            profileStatusIcon.setVisibility(details.getSocialNetworks() == 1 ? VISIBLE : GONE);
            phoneStatusIcon.setVisibility(details.getPhone() == 1 ? VISIBLE : GONE);

            this.photoStatusTitle.setVisibility(details.getPhoto() == 1 ? VISIBLE : GONE);
            emailStatusTitle.setVisibility(details.getEmail() == 1 ? VISIBLE : GONE);
            profileStatusTitle.setVisibility(details.getSocialNetworks() == 1 ? VISIBLE : GONE);
            phoneStatusTitle.setVisibility(details.getPhone() == 1 ? VISIBLE : GONE);
        } else {
            // Edit mode builds the text of the profile action link.
            StringBuilder stringBuilder1 = new StringBuilder();

            // With social verification on, lists the short names of networks that have a
            // predefined icon in the layout but are missing from the verified ids, in the same
            // order as the grid.
            if (details.getSocialNetworks() == 1) {
                List<String> socialVerified = details.getSocialNetworksVerified();
                List<String> socialUnverified = new ArrayList<>();

                if (fbCheckIcon != null &&!socialVerified.contains("facebook"))
                    socialUnverified.add(getContext().getString(R.string.common_social_networks_short_fb));

                if (googleCheckIcon != null && !socialVerified.contains("google"))
                    socialUnverified.add(getContext().getString(R.string.common_social_networks_short_google));

                if (tiktokCheckIcon != null && !socialVerified.contains("tiktok"))
                        socialUnverified.add(getContext().getString(R.string.common_social_networks_short_tiktok));

                if (vkCheckIcon != null && !socialVerified.contains("vkontakte"))
                    socialUnverified.add(getContext().getString(R.string.common_social_networks_short_vk));

                if (okCheckIcon != null && !socialVerified.contains("odnoklassniki"))
                    socialUnverified.add(getContext().getString(R.string.common_social_networks_short_ok));

                if (telegramCheckIcon != null && !socialVerified.contains("telegram")) {
                    socialUnverified.add(getContext().getString(R.string.common_social_networks_short_telegram));
                }

                int unverifiedSize = socialUnverified.size();

                // The count picks the wording. 0 hides the link, overriding the VISIBLE set above.
                // 1 puts the single name into the further-confirm text. 2, say facebook and vk,
                // are first joined with the or text, which is then wrapped. 3 or more are joined
                // by TextHelper.joinList.
                switch (unverifiedSize) {
                    case 0:
                        confirmProfileTitle.setVisibility(GONE);
                        break;
                    case 1:
                        stringBuilder1.append(getContext().getString(R.string.profile_verification_button_further_confirm,
                                socialUnverified.get(0)));
                        break;
                    case 2:
                            String orString = getContext().getString(
                                    R.string.profile_verification_button_further_confirm_or,
                                    socialUnverified.get(0),
                                    socialUnverified.get(1)
                            );

                        stringBuilder1.append(getContext().getString(R.string.profile_verification_button_further_confirm, orString));
                        break;
                    default:
                        stringBuilder1.append(getContext().getString(R.string.profile_verification_button_further_confirm,
                                TextHelper.joinList(socialUnverified)));
                        break;
                }
            } else {
                // When no social network is verified at all, the link gets the plain confirm text.
                stringBuilder1.append(getContext().getString(R.string.profile_verification_button_confirm));
            }

            // In the zero case this sets an empty string on the already hidden link.
            confirmProfileTitle.setText(stringBuilder1.toString());
            // A verified phone turns the link into a change-phone action.
            confirmPhoneTitle.setText(details.getPhone() == 1 ?
                    R.string.profile_verification_button_change_phone :
                    R.string.profile_verification_button_confirm);
        }

        // The phone title is built in both modes. The verified number is appended through the line
        // break format only in edit mode and only when the number is non-empty, so viewers never
        // see it.
        if (details.getPhone() == 1) {
            stringBuilder.append(getContext().getString(R.string.profile_verification_check_phone_title_positive));

            if (editable && details.getPhoneVerifiedNumber() != null && !details.getPhoneVerifiedNumber().isEmpty()) {
                stringBuilder.append(getContext().getString(R.string.line_break, details.getPhoneVerifiedNumber()));
            }
        } else {
            stringBuilder.append(getContext().getString(R.string.profile_verification_check_phone_title_negative));
        }

        phoneStatusTitle.setText(stringBuilder.toString());

        emailStatusTitle.setText(details.getEmail() == 1 ?
                R.string.profile_verification_check_email_title_positive :
                R.string.profile_verification_check_email_title_negative);

        profileStatusTitle.setText(details.getSocialNetworks() == 1 ?
                R.string.profile_verification_check_social_network_title_positive :
                R.string.profile_verification_check_social_network_title_negative);

        // Must come after this.editable is set, since resetSocialIcons reads it to choose which
        // icons to add.
        resetSocialIcons();

        // With no verified ids the grid is hidden, even in edit mode where resetSocialIcons has
        // just filled it with dimmed icons.
        if (details.getSocialNetworksVerified() != null && !details.getSocialNetworksVerified().isEmpty()) {
            socialIconList.setVisibility(VISIBLE);

            // For each known id, the predefined icon is turned on. In edit mode it is already in
            // the grid, so only viewer mode adds it. Without a predefined view, the icon is built
            // from the map instead.
            for (String socialId :details.getSocialNetworksVerified()) {
                // Only these six exact strings match a field; any other spelling or case falls to
                // the default branch.
                switch (socialId) {
                    case "facebook":
                        if (fbCheckIcon != null) {
                            fbCheckIcon.setActive(true);
                            if (!editable) {
                                socialIconList.addView(fbCheckIcon);
                            }
                        } else {
                            addSocialIcon("facebook");
                        }
                        break;

                    case "google":
                        if (googleCheckIcon != null) {
                            googleCheckIcon.setActive(true);
                            if (!editable) {
                                socialIconList.addView(googleCheckIcon);
                            }
                        } else {
                            addSocialIcon("google");
                        }
                        break;

                    case "tiktok":
                            if (tiktokCheckIcon != null) {
                                tiktokCheckIcon.setActive(true);
                                if (!editable) {
                                    socialIconList.addView(tiktokCheckIcon);
                                }
                            } else {
                                addSocialIcon("tiktok");
                            }
                            break;

                    case "vkontakte":
                            if (vkCheckIcon != null) {
                                vkCheckIcon.setActive(true);
                                if (!editable) {
                                    socialIconList.addView(vkCheckIcon);
                                }
                            } else {
                                addSocialIcon("vkontakte");
                            }
                            break;

                    case "odnoklassniki":
                            if (okCheckIcon != null) {
                                okCheckIcon.setActive(true);
                                if (!editable) {
                                    socialIconList.addView(okCheckIcon);
                                }
                            } else {
                                addSocialIcon("odnoklassniki");
                            }
                            break;

                    case "telegram":
                            if (telegramCheckIcon != null) {
                                telegramCheckIcon.setActive(true);
                                if (!editable) {
                                    socialIconList.addView(telegramCheckIcon);
                                }
                            } else {
                                addSocialIcon("telegram");
                            }
                            break;

                    default:
                        // Networks without a predefined icon view get one built from the icon map
                        addSocialIcon(socialId);
                        break;
                }
            }
        } else {
            socialIconList.setVisibility(GONE);
        }

        // Children and visibilities changed, so the layout is measured again.
        requestLayout();
    }

    /**
     * Every tap handler does nothing outside edit mode or without a listener.
     */
    void uploadPhoto() {
        if (!editable){
            return;
        }
        if (clickListener != null) {
            clickListener.onUploadPhotoClick();
        }
    }

    void confirmEmail() {
        if (!editable){
            return;
        }
        if (clickListener != null) {
            clickListener.onConfirmEmailClick();
        }
    }

    void confirmProfile() {
        if (!editable){
            return;
        }
        if (clickListener != null) {
            clickListener.onConfirmProfileClick();
        }
    }

    void confirmPhone() {
        if (!editable){
            return;
        }
        // Also needs bound details with a phone link, which is passed to the listener.
        if (clickListener != null && verifiedDetails != null && verifiedDetails.getPhoneVerifiedLink() != null) {
            clickListener.onPhoneLinkClick(verifiedDetails.getPhoneVerifiedLink());
        }
    }

    public void setOnClickVerificationListener(OnClickVerificationListener listener) {
        clickListener = listener;
    }

    /**
     * Callbacks for the four action links; only edit mode invokes them.
     */
    public interface OnClickVerificationListener {
        void onUploadPhotoClick();

        void onConfirmEmailClick();

        void onConfirmProfileClick();

        void onPhoneLinkClick(String link);
    }
}
