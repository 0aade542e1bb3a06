package mint.steel.com.steelmint.fragment;

/**
 * Upgrade to a package from inside the app, opened from the upgrade buttons and ads (MainActivity)
 * and from the subscription screen (event dashboard). It is the renew screen: packages in the
 * chosen currency, registerNew and payment for a logged-in user, registration for a guest.
 */
public class UpgradeFragment extends RenewFragment {
}
