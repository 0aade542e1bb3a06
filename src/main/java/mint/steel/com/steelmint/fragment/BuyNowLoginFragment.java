/*
 * Shows a pre-login prompt whose header and description come from the arguments, with login and
 * buy-now rows. Both rows start LoginActivity with FRAGMENT_NAME naming the target screen. The
 * back flag makes every resume after the first trigger the host's back press, so returning here
 * from LoginActivity closes the prompt. The close and back rows call the activity's back press
 * directly.
 */
package mint.steel.com.steelmint.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class BuyNowLoginFragment extends Fragment {

    private View view;
    private RelativeLayout relativeBack;
    private RelativeLayout relativeLogin;
    private RelativeLayout relativeBuyNow;
    private RelativeLayout closeIcon;
    private SteelMintTextView header;
    private TextView description;
    private String headerText;
    private String descriptionText;
    private boolean back = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.insight_blockdescription, container, false);

        // Missing keys or missing arguments leave headerText and descriptionText null; initUI runs
        // later and sets them on the views as they are.
        if(getArguments() != null && getArguments().containsKey("HEADER_TITLE")){
            headerText = getArguments().getString("HEADER_TITLE");
        }

        if (getArguments() != null && getArguments().containsKey("CENTER_DESCRIPTION_PRELOGIN_LAYOUT")){
            descriptionText = getArguments().getString("CENTER_DESCRIPTION_PRELOGIN_LAYOUT");
        }

        // A header of "Portfolio" in any letter case hides the bottom navigation, which needs a
        // MainActivity host because of the cast.
        if(headerText != null && headerText.equalsIgnoreCase("Portfolio")){
            ((MainActivity) getActivity()).hideBottomNavigation();
        }

        initUI();
        setListeners();

        return view;
    }

    @Override
    public void onResume(){
     super.onResume();
        // The first onResume finds back false and only sets it; each later resume, such as after
        // LoginActivity finishes, sends back to a MainActivity or MapsActivity host.
        if(back) {
            if (getActivity() instanceof MainActivity){
                ((MainActivity) getActivity()).onBackPressed();
            }else if(getActivity() instanceof MapsActivity) {
                ((MapsActivity) getActivity()).onBackPressed();
            }
        }
     back=true;
    }

    private void setListeners(){
        closeIcon.setOnClickListener( v -> getActivity().onBackPressed());

        relativeBack.setOnClickListener(v-> getActivity().onBackPressed());

        relativeLogin.setOnClickListener(v->{
            // Clicks do nothing unless the host is a MainActivity or MapsActivity; the buy-now row
            // below uses the same check.
            if(getActivity() instanceof MainActivity || getActivity() instanceof MapsActivity){
                Bundle bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "LoginFragment");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        relativeBuyNow.setOnClickListener(v->{

            if(getActivity() instanceof MainActivity || getActivity() instanceof MapsActivity) {
                Bundle bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initUI(){
        closeIcon = view.findViewById(R.id.img_close_pre_log_in);
        relativeBack = view.findViewById(R.id.relative_back);
        relativeLogin = view.findViewById(R.id.relative_log_in);
        relativeBuyNow = view.findViewById(R.id.relative_buy_now);
        header = view.findViewById(R.id.pre_header_title);
        description = view.findViewById(R.id.pre_dscrp);

        header.setText(headerText);
        description.setText(descriptionText);

    }

}
