package mint.steel.com.steelmint.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.model.ReportListingModel;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintLog;

public class AuthorDetailsTabFragment extends Fragment implements View.OnClickListener {
    private View view;
    private CircleImageView authorImage;
    private TextView authorDetailsNameTxt;
    private TextView authorDetailsEmailId;
    private ImageView facebook;
    private ImageView linkedin;
    private ImageView twitter;
    public Bundle bundle;
    ReportListingModel.Data authorData = null;
    private TextView authorDescription;

    public AuthorDetailsTabFragment() {
        // Required empty public constructor

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_author_details_tab, container, false);

        initializeUI();
        setData();
        setListeners();
        return view;
    }

    private void initializeUI() {
        authorImage = (CircleImageView) view.findViewById(R.id.author_image);
        authorDetailsNameTxt = (TextView) view.findViewById(R.id.author_details_name_txt);
        authorDetailsEmailId = (TextView) view.findViewById(R.id.author_details_emailId);
        facebook = (ImageView) view.findViewById(R.id.facebook);
        linkedin = (ImageView) view.findViewById(R.id.linkedin);
        twitter = (ImageView) view.findViewById(R.id.twitter);
        authorDescription=(TextView) view.findViewById(R.id.author_description);
    }

    private void setData() {
        // Arguments may be null or lack "authorDetails"; authorData then stays null and the views
        // keep their layout contents.
        bundle = getArguments();
        if (bundle != null) {
            if (null != bundle.getSerializable("authorDetails"))
                authorData = (ReportListingModel.Data) bundle.getSerializable("authorDetails");
        }
        if (authorData != null) {
            // authorDetails is dereferenced with no check, so any record passed in must carry a
            // non-null authorDetails.
            if (CommonUtil.isValidString(authorData.authorDetails.imageURL)) {
                // Picasso loads the image asynchronously into the view; when the URL is not a
                // valid string, no load is started.
                Picasso.get().load(authorData.authorDetails.imageURL).into(authorImage);
            }
            // A null name or email is shown as empty text.
            authorDetailsNameTxt.setText(authorData.authorDetails.name == null ? "" : authorData.authorDetails.name);
            authorDetailsEmailId.setText((authorData.authorDetails.emailId == null ? "" : authorData.authorDetails.emailId));
            // The description is set only for a valid string; otherwise the layout's text is left
            // in place.
            if(CommonUtil.isValidString(authorData.authorDetails.aboutAuthor)){
                authorDescription.setText(authorData.authorDetails.aboutAuthor);
            }
        }
    }

    private void setListeners() {
        facebook.setOnClickListener(this);
        linkedin.setOnClickListener(this);
        twitter.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // authorData and its authorDetails are checked before socialAccounts is read outside the
        // try block; a null socialAccounts is caught by the handler below.
        if (authorData == null || authorData.authorDetails == null) return;
        ReportListingModel.SocialAccounts socialAccounts = authorData.authorDetails.socialAccounts;
        try {
            String url;
            switch (v.getId()) {
                case R.id.facebook:
                    String FACEBOOK_PAGE_ID = socialAccounts.facebook;
                    if (FACEBOOK_PAGE_ID != null) {
                        String pageName = FACEBOOK_PAGE_ID;
                        if (!pageName.startsWith("http://") && !pageName.startsWith("https://"))
                            pageName = "http://" + pageName;
                        url = CommonUtil.getFacebookPageURL(getActivity(), pageName, pageName.substring(pageName.lastIndexOf('/')));
                        // If no app can handle the intent, startActivity throws
                        // ActivityNotFoundException, which the catch below logs.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    }
                    break;
                case R.id.linkedin:
                    // A null LinkedIn value does nothing; otherwise the same scheme rule as for
                    // Facebook applies and the address is opened directly.
                    if (socialAccounts.linkedIn != null) {
                        String pageName1 = socialAccounts.linkedIn;
                        if (!pageName1.startsWith("http://") && !pageName1.startsWith("https://"))
                            pageName1 = "http://" + pageName1;
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pageName1));
                        startActivity(i);
                    }
                    break;
                case R.id.twitter:
                    if (socialAccounts.twitter != null) {
                        String pageName2 = socialAccounts.twitter;
                        if (!pageName2.startsWith("http://") && !pageName2.startsWith("https://"))
                            pageName2 = "http://" + pageName2;
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pageName2));
                        startActivity(i);
                    }
                    break;
            }
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }

    }

    public String getFacebookPageURL(String pageName) {
        String url = "https://www.facebook.com/SamplePage";
        getActivity().getPackageManager();
        try {
            url = "facebook://page/" + "https://www.facebook.com/SamplePage";
        } catch (Exception e) {
        }
        return url;
    }
}
