/*
 * Keeps the signed-in member's profile in memory as a User parsed by Gson from a JSON string in
 * user preferences. It answers profile queries with fallback values such as an empty string, zero,
 * false or a fresh empty object when no user is loaded. init2 does the first load and subscribes
 * to global news, so an update news that asks for a reload re-reads preferences through
 * reloadUser. Each mutator ends in persistUser, which writes the JSON back and pushes derived
 * state to app-wide data sources: trial tariff, subscription button type, subscription-change news
 * and profile-update news. Many readers and all mutators synchronize on the instance.
 */
package com.bratevan.net.utils.command;

import android.util.Log;

import arab.dating.app.ahlam.net.R;

import com.google.gson.Gson;
import com.bratevan.net.ActivityLifecycleProcessing;
import com.bratevan.net.BuildConfig;
import com.bratevan.net.ContextHolder;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.BrateVanApplication_;
import com.bratevan.net.data.main.common.SubscriptionButtonDynamicTitleDataSource;
import com.bratevan.net.mvp.events.MyProfileEvent;
import com.bratevan.net.mvp.events.PropertyEvent;
import com.bratevan.net.mvp.events.UpdateSettingsEvent;
import com.bratevan.net.mvp.events.UploadPhotoEvent;
import com.bratevan.net.utils.prefs.PersistentDataPreferences_;
import com.bratevan.net.utils.prefs.UserPreferences_;

import belrevia.core.utils.ConstantManager;
import belrevia.core.utils.domain.models.Photo;
import belrevia.core.utils.domain.models.my_profile.AboutYourself;
import belrevia.core.utils.domain.models.my_profile.ExtParam;
import belrevia.core.utils.domain.models.my_profile.ProfileVerifiedDetails;
import belrevia.core.utils.domain.models.my_profile.PropertyList;
import belrevia.core.utils.domain.models.my_profile.User;
import belrevia.core.utils.domain.models.my_profile.automobile.Car;
import belrevia.core.utils.rest.models.my_profile.MakeInvisibleModel;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;
import belrevia.feature.app_events.api.news.ChangedSubscriptionStateNews;
import belrevia.feature.app_events.api.news.NeedUpdateMyProfileEventTmp;
import belrevia.feature.app_events.api.news.UpdatedMyProfileDataNews;
import belrevia.feature.app_events.api.news.UpdatedMyProfileEventTmp;
import belrevia.feature.popups.impl.domain.PopupDataMapper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.api.KotlinOpen;
import org.greenrobot.eventbus.EventBus;

@EBean
@KotlinOpen
public class UserCommand {

	ActivityLifecycleProcessing activityLifecycle;
	/**
	 * Holds the profile JSON; init2 and reloadUser read it, and persistUser writes it, so it must
	 * be set before any of them run.
	 */
	protected UserPreferences_ userPreferences;
	/**
	 * Outlives saveOrClearUser(true), which keeps a short summary of the profile here;
	 * getStoredString also reads from it.
	 */
	protected PersistentDataPreferences_ persistentData;
	/**
	 * Null means no profile is loaded, which is why nearly every reader checks it first and falls
	 * back to a default.
	 */
	protected User user;
	private static final String logTag = "UserCommand";
	private ContextHolder contextHolder;
	/**
	 * Last subscription status seen. persistUser compares it with the user's status so
	 * ChangedSubscriptionStateNews goes out once per change: null to any status sends news, and a
	 * later persist with the same status does not.
	 */
	private String abonementStatus;

	/**
	 * Caches the context holder used to resolve the not-chosen and no-answer labels.
	 */
	public UserCommand() {
		contextHolder = BrateVanApplication.getInstance().getContextHolder();
	}

	public void init2() {
		Log.e("UserCommand", "init");
		try {
			BrateVanApplication.logLongMessage(logTag, userPreferences.user().get());
			// Malformed JSON makes Gson throw a RuntimeException, which the catch handles by
			// clearing all app data.
			user = new Gson().fromJson(userPreferences.user().get(), User.class);
			// Seeds the status so the first persistUser reports a change only if the status really
			// differs from the stored one.
			if (user != null) abonementStatus = user.getAbonementStatus();
		} catch (RuntimeException e1) {
			BrateVanApplication.clearAllData(logTag + " init()", true);
		}
		// Only profile-update news passes the filter; each passing item is routed to
		// handleProfileNews.
		BrateVanApplication_.getInstance().getGlobalNewsDataSource().observeNews().filter(news -> isMyProfileUpdateNews(news)).subscribe(news -> handleProfileNews(news));
	}

	/**
	 * Accepts both update news types; NeedUpdateMyProfileEventTmp passes here but
	 * handleProfileNews takes no action on it.
	 */
	private static boolean isMyProfileUpdateNews(GlobalNewsDataSource.GlobalNews news) {
		if (news instanceof UpdatedMyProfileEventTmp) return true;
		if (news instanceof NeedUpdateMyProfileEventTmp) return true;
		return false;
	}

	/**
	 * Reloads only when the news asks for it. persistUser sends UpdatedMyProfileEventTmp(false),
	 * so its own news never triggers a reload.
	 */
	private void handleProfileNews(GlobalNewsDataSource.GlobalNews news) {
		if (news instanceof UpdatedMyProfileEventTmp) {
			if (((UpdatedMyProfileEventTmp) news).getNeedReload()) reloadUser();
		}
	}

	/**
	 * Re-reads the stored JSON and refreshes the button type. Unlike persistUser, it updates
	 * abonementStatus without sending subscription-change news.
	 */
	private void reloadUser() {
		Log.e("UserCommand", "updateUserTmp");
		this.user = new Gson().fromJson(userPreferences.user().get(), User.class);
		if (this.user != null) {
			abonementStatus = user.getAbonementStatus();
			// "free" maps to Free; "paid", null and any other value map to Paid.
			SubscriptionButtonDynamicTitleDataSource.ButtonType buttonType = SubscriptionButtonDynamicTitleDataSource.ButtonType.Paid.INSTANCE;
			if ("free".equals(user.getButtonMembershipFree())) {
				buttonType = SubscriptionButtonDynamicTitleDataSource.ButtonType.Free.INSTANCE;
			} else if ("paid".equals(user.getButtonMembershipFree())) {
				buttonType = SubscriptionButtonDynamicTitleDataSource.ButtonType.Paid.INSTANCE;
			}
			BrateVanApplication_.getInstance().getSubscriptionButtonDataSource().updateButtonType(buttonType);
		}
	}

	public synchronized boolean isMale() {
		if (user != null) {
			return user.isMale();
		}
		return false;
	}

	public synchronized String getName() {
		if (user != null) {
			return user.getName();
		}
		return "";
	}

	public int getLookGeoId() {
		if (user != null) {
			return user.getLook().getGeoId();
		}
		return 0;
	}

	public int getLocationGeoId() {
		if (user != null) {
			return user.getLocation().getGeoId();
		}
		return 0;
	}

	/**
	 * Checks every level, so a profile without a location or region name yields an empty string.
	 */
	public String getRegionName2() {
		if (user != null && user.getLocation() != null && user.getLocation().getRegionName() != null) {
			return user.getLocation().getRegionName();
		}
		return "";
	}

	public int getMemberId() {
		if (user != null) {
			return user.getMemberId();
		}
		return 0;
	}

	public synchronized String getDob() {
		if (user != null) {
			return user.getDob();
		}
		return "";
	}

	/**
	 * Returns the geo id as text, for example 42 becomes "42", or an empty string without a user.
	 */
	public synchronized String getGeoIdText() {
		final User user = getUser();
		if (user != null) {
			return String.valueOf(user.getLocation().getGeoId());
		}
		return "";
	}

	/**
	 * When b is true, a not-chosen entry goes first, followed by new PropertyList objects built
	 * from each country-born entry. Without a user, the result is an empty list even when b is
	 * true.
	 */
	public synchronized ArrayList<PropertyList> getCountryBornList(boolean b) {
		final ArrayList<PropertyList> list = new ArrayList<>();
		final User user = getUser();
		if (user != null) {
			if (b) {
				// the "not chosen" entry is selected when no country is selected
				list.add(0, new PropertyList(contextHolder.getString(R.string.not_chosen), !ExtParam.Companion.hasSelectedValue(user.getCountryBorn()) ? 1 : 0));
			}
			for (PropertyList list2 : user.getCountryBorn()) {
				list.add(new PropertyList(list2));
			}
		}
		return list;
	}

	public synchronized String getLookTextExplain() {
		User user = this.user;
		if (user != null) {
			return user.getLook().getTextExplain();
		}
		return "";
	}

	public synchronized AboutYourself getAboutYourself() {
		if (user != null) {
			return user.getAboutYourself();
		}
		return new AboutYourself();
	}

	public synchronized String getSearchPositionTitle() {
		if (user != null) {
			return user.getSearchPositionTitle();
		}
		return "";
	}

	public synchronized int getSearchPosition() {
		if (user != null) {
			return user.getSearchPosition();
		}
		return 0;
	}

	/**
	 * Returns the user's own list, not a copy.
	 */
	public List getGenderCanChangeList() {
		if (user != null) {
			return user.getGenderCanChange();
		}
		return new ArrayList<>();
	}

	/**
	 * Changing gender is allowed only when the list is present and non-empty.
	 */
	public boolean isGenderCanChange() {
		if (user != null) {
			return user.getGenderCanChange() != null && !user.getGenderCanChange().isEmpty();
		}
		return false;
	}

	/**
	 * Only a flag value of exactly 1 allows changing the date of birth.
	 */
	public boolean isDobCanChange() {
		if (user != null) {
			return user.getDobCanChange() == 1;
		}
		return false;
	}

	public synchronized Photo getMainPhoto() {
		if (user != null) {
			return user.getMainPhoto();
		}
		return new Photo();
	}

	/**
	 * Builds a new photo list with the given photo in slot 0. For example, photos [A, B] with P
	 * become [P, B], dropping A, and an empty list becomes [P]. The result is then persisted.
	 */
	public synchronized void setMainPhoto(Photo photo) {
		final User user = this.user;
		if (user != null) {
			final ArrayList<Photo> list = new ArrayList<>();
			user.setMainPhoto(photo);
			if (this.user.getPhotos() == null) {
				this.user.setPhotos(new ArrayList<>());
			}
			list.addAll(this.user.getPhotos());
			if (list.size() > 0) {
				list.set(0, photo);
			} else {
				list.add(photo);
			}
			this.user.setPhotos(list);
			persistUser();
		}
	}

	/**
	 * The first element of the given list becomes the main photo.
	 */
	public synchronized void setPhotos(final ArrayList<Photo> mPhotos) {
		if (this.user != null) {
			this.user.setPhotos(mPhotos);
			user.setMainPhoto(mPhotos.get(0));
			persistUser();
		}
	}

	/**
	 * Returns the stored list directly, which may be null when the user has none.
	 */
	public List getPhotos() {
		final User user = this.user;
		if (user != null) {
			return user.getPhotos();
		}
		return new ArrayList();
	}

	/**
	 * Keeps only build-config constant keys whose value in ConstantManager is above zero. For
	 * example, values 3 and 0 give a map with just the key mapped to 3.
	 */
	public Map getConstantsMap() {
		final HashMap<String, Integer> map = new HashMap<>();
		for (final String key : BuildConfig.CONSTANT_KEYS) {
			final Integer n = (Integer) ConstantManager.CONSTANTS.get(key);
			if (n > 0) {
				map.put(key, n);
			}
		}
		return map;
	}

	public synchronized int getBalance() {
		if (user != null) {
			return user.getBalance();
		}
		return 0;
	}

	/**
	 * Reformats the bold-until timestamp (date, time and zone offset) as day.month.year. On any
	 * exception it returns the raw timestamp string unchanged.
	 */
	public synchronized String getBoldTillDate() {
		if (user != null) {
			final DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
			final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
			try {
				return simpleDateFormat2.format(simpleDateFormat.parse(user.getBoldTillTimestamp()));
			} catch (Exception obj) {
				obj.printStackTrace();
				return user.getBoldTillTimestamp();
			}
		}
		return "";
	}

	public synchronized int getBoldForHours() {
		User user = this.user;
		if (user != null) {
			return user.getBoldForHours();
		}
		return 0;
	}

	public synchronized Car getCar() {
		if (user != null) {
			return user.getCar();
		}
		return new Car();
	}

	/**
	 * Any status string other than "paid_close" counts as active; no user counts as inactive.
	 */
	public synchronized boolean isAbonementActive() {
		boolean b = false;
		if (user != null) {
			b = !user.getAbonementStatus().equals("paid_close");
		}
		return b;
	}

	/**
	 * Returns null rather than an empty string when the height is zero or below, or when there is
	 * no user, so callers can tell an unset value apart.
	 */
	public synchronized String getHeightText() {
		final User user = getUser();
		if (user != null) {
			if (user.getHeight() > 0) {
				return String.valueOf(user.getHeight());
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Follows the same rule as getHeightText: null unless the weight is positive.
	 */
	public synchronized String getWeightText() {
		final User user = getUser();
		if (user != null) {
			if (user.getWeight() > 0) {
				return String.valueOf(user.getWeight());
			}
			return null;
		} else {
			return null;
		}
	}

	public synchronized int getAge() {
		final User user = getUser();
		if (user != null) {
			return user.getAge();
		}
		return 0;
	}

	public synchronized ProfileVerifiedDetails getProfileVerifiedDetails() {
		if (user != null && user.getProfileVerifiedDetails() != null) {
			return user.getProfileVerifiedDetails();
		}
		return new ProfileVerifiedDetails();
	}

	public synchronized List getSocialNetworksVerified() {
		if (user != null && user.getProfileVerifiedDetails() != null) {
			return user.getProfileVerifiedDetails().getSocialNetworksVerified();
		}
		return new ArrayList<>();
	}

	/**
	 * Reads persistent data only while a user is loaded; otherwise it returns an empty string.
	 */
	public String getStoredString() {
		final User user = this.user;
		if (user != null) {
			return persistentData.storedString().get();
		}
		return "";
	}

	public synchronized int getInvisibleForHours2() {
		User user = this.user;
		if (user != null) {
			return user.getInvisibleForHours();
		}
		return 0;
	}

	/**
	 * Same conversion as getBoldTillDate, but only a ParseException falls back to the raw
	 * timestamp.
	 */
	public synchronized String getInvisibleTillDate() {
		if (user != null) {
			final DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
			final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
			try {
				return simpleDateFormat2.format(simpleDateFormat.parse(user.getInvisibleTillTimestamp()));
			} catch (ParseException e) {
				e.printStackTrace();
				return user.getInvisibleTillTimestamp();
			}
		}
		return "";
	}

	public synchronized boolean isBoldInPast() {
		User user = this.user;
		return user != null && user.getBoldInPast();
	}

	public synchronized boolean isBold() {
		User user = this.user;
		return user != null && user.isBold();
	}

	/**
	 * Invisible only when the flag equals 1.
	 */
	public synchronized boolean isInvisible() {
		User user = this.user;
		if (user != null && user.getInvisible() == 1) {
			return true;
		}
		return false;
	}

	public synchronized boolean isProfileVerified() {
		User user = this.user;
		return user != null && user.isProfileVerified();
	}

	/**
	 * Maps the units setting to its title resource; any unrecognised value, or no user, gets the
	 * metric title.
	 */
	public synchronized int getUnitsTitleResId() {
		if (user != null) {
			String units = user.getUnits();
			// switch on the units string by its hash code
			int hash = units.hashCode();
			// The hash only narrows the candidate; the equals check decides, so a string with a
			// colliding hash falls through to the metric default.
			if (hash != -1077545552) {
				if (hash != 103910395) {
					if (hash == 145300771 && units.equals("british")) {
						return R.string.setting_units_screen_list_variant_british;
					}
				} else if (units.equals("mixed")) {
					return R.string.setting_units_screen_list_variant_mixed;
				}
			} else if (units.equals("metric")) {
				return R.string.setting_units_screen_list_variant_metric;
			}
		}
		return R.string.setting_units_screen_list_variant_metric;
	}

	public synchronized String getUnits() {
		if (user != null) {
			return user.getUnits();
		}
		return "";
	}

	/**
	 * Returns a copy of the first param whose property id matches, or null when there is no user
	 * or no match. For a "single" param with options, a not-chosen entry goes at index 0, marked 1
	 * when nothing is selected and 0 otherwise.
	 */
	public synchronized ExtParam getExtParam(String paramId) {
		if (user == null) return null;
		for (ExtParam param : user.getExtParams()) {
			if (param.getPropertyId().equals(paramId)) {
				ExtParam param2 = new ExtParam(param);
				if (param2.getType().equals("single")) {
					if (!param2.getPropertyList().isEmpty()) {
						PropertyList selected = param2.getSingleSelectedValue();
						param2.getPropertyList().add(0, new PropertyList(contextHolder.getString(R.string.not_chosen), selected == null ? 1 : 0));
					}
				}
				return param2;
			}
		}
		return null;
	}

	/**
	 * Applies the getExtParam treatment to every param, returning copies in the user's order, with
	 * not-chosen added only to non-empty "single" params.
	 */
	public synchronized List<ExtParam> getExtParamsWithDefaults() {
		List<ExtParam> extParamList = new ArrayList<>();

		if (user != null && user.getExtParams() != null) {
			for (ExtParam param : user.getExtParams()) {
				ExtParam param2 = new ExtParam(param);
				extParamList.add(param2);

				if (param2.getType().equals("single")) {
					if (!param2.getPropertyList().isEmpty()) {
						PropertyList selected = param2.getSingleSelectedValue();
						param2.getPropertyList().add(0, new PropertyList(contextHolder.getString(R.string.not_chosen), selected == null ? 1 : 0));
					}
				}
			}
		}

		return extParamList;

	}

	/**
	 * Returns the user's live list, so edits reach the stored profile on the next persist.
	 */
	public synchronized List<ExtParam> getExtParams() {
		if (user != null && user.getExtParams() != null) {
			return user.getExtParams();
		}
		return new ArrayList<>();
	}

	public synchronized ExtParam getExtParamCopy(String paramId) {
		if (user != null && user.getExtParams() != null) {
			for (ExtParam param : user.getExtParams()) {
				if (param.getPropertyId().equals(paramId)) {
					return new ExtParam(param);
				}
			}
		}
		return null;
	}

	/**
	 * Puts a no-answer entry at index 0 for any param type, unlike getExtParam, which adds
	 * not-chosen only for "single" params.
	 */
	public synchronized ExtParam getExtParamWithNoAnswer(String paramId) {
		ExtParam tmpExtParam = getExtParamCopy(paramId);
		if (tmpExtParam != null) {
			List<PropertyList> values = tmpExtParam.getPropertyList();
			if (values != null) {
				values.add(0, new PropertyList(0, contextHolder.getString(R.string.profile_ext_params_values_item_no_answer), "", 0));
			}
		}
		return tmpExtParam;
	}

	public synchronized String getGenderTitle() {
		if (user != null) {
			return user.getGender().getTitle();
		}
		return "";
	}

	/**
	 * True only when the look gender's id is 2; no user gives false.
	 */
	public boolean isLookGenderFemale() {
		User user = this.user;
		return user != null && user.getLook().getGender().getId().intValue() == 2;
	}

	/**
	 * Persists first and then posts UpdateSettingsEvent, so subscribers read the already-saved
	 * value.
	 */
	public synchronized void setAppDefaultScreen(String screen) {
		if (user != null) {
			user.setAppDefaultScreen(screen);
			persistUser();

			EventBus.getDefault().post(new UpdateSettingsEvent());
		}
	}

	public synchronized String getAppDefaultScreen() {
		if (this.user != null) {
			return this.user.getAppDefaultScreen();
		}
		// Without a user, the default screen is "search".
		return "search";
	}

	public synchronized void setUnits(String mUnits) {
		if (this.user != null) {
			user.setUnits(mUnits);
			persistUser();

			EventBus.getDefault().post(new UpdateSettingsEvent());
		}
	}

	/**
	 * Replaces and persists the user, then clears the app-wide need-update flag so the profile is
	 * not fetched again.
	 */
	public synchronized void onUserLoaded(User user, String TAG) {
		this.setUser(user, TAG);
		ActivityLifecycleProcessing.setNeedUpdateUser(false);
	}

	/**
	 * Removes the photo whose id matches from the loaded user's list and takes the main photo from
	 * the passed user. It returns the removed position, for example 1 when removing id 7 from ids
	 * [5, 7, 9], or -1 when no id matches or the passed user is null.
	 */
	public synchronized int removePhoto(Photo photo, User user) {
		if (user != null) {
			List<Photo> list = this.user.getPhotos();
			int index = -1;

			for(Photo ph : list) {
				if (ph.getPhotoId() == photo.getPhotoId()) index = list.indexOf(ph);
			}
			if (index < 0) return -1;

			list.remove(index);
			this.user.setMainPhoto(user.getMainPhoto());
			persistUser();

			if (user.getMainPhoto() != null && list.isEmpty()) {
				list.add(0, user.getMainPhoto());
			}
			return index;
		}
		return -1;
	}

	/**
	 * Adds the network name and sets the social-networks flag to 1; nothing changes when verified
	 * details are absent.
	 */
	public synchronized void addSocialNetworkVerified(String networkName) {
		if (this.user != null) {
			if (user.getProfileVerifiedDetails() != null) {
				user.getProfileVerifiedDetails().addSocialNetworksVerified(networkName);
				user.getProfileVerifiedDetails().setSocialNetworks(1);

				persistUser();
			}
		}
	}

	/**
	 * The first photo added becomes the main photo. UploadPhotoEvent is posted only if something
	 * subscribes to it, and before the profile is persisted.
	 */
	public synchronized void addPhoto(Photo photo) {
		if (this.user != null) {
			if (user.getPhotos() == null) this.user.setPhotos(new ArrayList<>());
			if (user.getPhotos().size() == 0) this.user.setMainPhoto(photo);
			user.getPhotos().add(photo);
			if (EventBus.getDefault().hasSubscriberForEvent(UploadPhotoEvent.class)) {
				EventBus.getDefault().post(new UploadPhotoEvent(photo, true));
			}
			persistUser();
		}
	}

	/**
	 * Replaces and persists the user, then posts a PropertyEvent carrying the caller's event
	 * class.
	 */
	public synchronized void saveMyParams3(User user, String TAG, Class eventClass) {
		this.setUser(user, TAG + " saveMyParams()");
		EventBus.getDefault().post(new PropertyEvent(eventClass));
	}

	/**
	 * Copies the new balance and every invisibility field from the response, posts MAKE_INVISIBLE,
	 * then persists.
	 */
	public synchronized void applyMakeInvisible(MakeInvisibleModel makeInvisibleModel) {
		if (user != null) {
			user.setBalance(makeInvisibleModel.getBalance());
			user.setInvisible(makeInvisibleModel.getUser().getInvisible());
			user.setInvisibleTitle(makeInvisibleModel.getUser().getInvisibleTitle());
			user.setInvisibleForHours(makeInvisibleModel.getUser().getInvisibleForHours());
			user.setInvisibleTillTimestamp(makeInvisibleModel.getUser().getInvisibleTillTimestamp());
			EventBus.getDefault().post(new MyProfileEvent(MyProfileEvent.Event.MAKE_INVISIBLE));
			persistUser();
		}
	}

	/**
	 * Writes the JSON first; with a null user Gson writes "null", which init2 later parses back to
	 * a null user. Derived state follows: trial tariff, then profile-data news, button type, a
	 * subscription-change check and finally an update news with reload false.
	 */
	protected void persistUser() {
		userPreferences.user().put(new Gson().toJson(user));
		if (user != null) {
			PopupDataMapper mapper = new PopupDataMapper();
			BrateVanApplication_.getInstance().getTrialTariffDataSource().setTrialTariff(mapper.mapTrialTariff(user.getTrialTariff()));
			BrateVanApplication_.getInstance().getGlobalNewsDataSource().sendNews(new UpdatedMyProfileDataNews());

			// Same mapping as reloadUser: "free" gives Free, and everything else gives Paid.
			SubscriptionButtonDynamicTitleDataSource.ButtonType buttonType = SubscriptionButtonDynamicTitleDataSource.ButtonType.Paid.INSTANCE;
			if ("free".equals(user.getButtonMembershipFree())) {
				buttonType = SubscriptionButtonDynamicTitleDataSource.ButtonType.Free.INSTANCE;
			} else if ("paid".equals(user.getButtonMembershipFree())) {
				buttonType = SubscriptionButtonDynamicTitleDataSource.ButtonType.Paid.INSTANCE;
			}
			BrateVanApplication_.getInstance().getSubscriptionButtonDataSource().updateButtonType(buttonType);

			if (abonementStatus == null || !abonementStatus.equals(user.getAbonementStatus())) {
				abonementStatus = user.getAbonementStatus();
				BrateVanApplication.getInstance().getGlobalNewsDataSource().sendNews(new ChangedSubscriptionStateNews());
			}

			BrateVanApplication.getInstance().getGlobalNewsDataSource().sendNews(new UpdatedMyProfileEventTmp(false));
		} else {
			BrateVanApplication_.getInstance().getTrialTariffDataSource().setTrialTariff(null);
		}
	}

	/**
	 * Every replacement of the user goes through persistUser, so preferences and derived state
	 * follow the new value.
	 */
	protected synchronized void setUser(User user, String TAG) {
		this.user = user;
		persistUser();
	}

	/**
	 * With reset true, a summary of the current user is saved to persistent data first: member id,
	 * name, gender flag, and the main photo URL or an empty string. With reset false, persistent
	 * data is wiped. Either way the user becomes null and the null state is persisted.
	 */
	public synchronized void saveOrClearUser(boolean reset) {
		if (reset) {
			if (user != null) {
				persistentData
						.edit().memberId().put(user.getMemberId())
						.name().put(user.getName())
						.male().put(user.isMale())
						.mainPhoto().put((user.getMainPhoto() != null && user.getMainPhoto().getPhoto() != null) ? user.getMainPhoto().getPhoto() : "")
						.apply();
			}
		} else {
			persistentData.clear();
		}
		user = null;
		persistUser();
	}

	/**
	 * Returns the live object without taking the instance lock.
	 */
	public User getUser() {
		return user;
	}

}
