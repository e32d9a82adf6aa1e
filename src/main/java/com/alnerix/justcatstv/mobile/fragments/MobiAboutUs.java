/*
 * Shows an about-us page picked by the "currentPageID" argument. It fills the title, description
 * and footer, and lists the page's items in a three-column grid of contacts. It also loads the
 * page background and triggers an ad when the view is created. Tapping a contact with a link opens
 * that link in another app, and each resume reports the screen to Analytics.
 */
package com.alnerix.justcatstv.mobile.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.mobile.adapters.ContactsAdapter;
import com.alnerix.justcatstv.shared.models.PageItem;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.utils.Analytics;
import com.alnerix.justcatstv.shared.utils.DataOrganizer;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;
import com.alnerix.justcatstv.shared.utils.GlobalVars;
import com.alnerix.justcatstv.tv.utils.FontStyles;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class MobiAboutUs extends Fragment implements ContactsAdapter.OnContactClickLister {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView contactRV,videoListRecyclerView;
    TextView aboutUsPageTitle, aboutUsDescription, pageFooterTxt;
    ImageView aboutUsBG;
    Toolbar toolbar;
    PageModel pageModel;

    public MobiAboutUs() {
    }

    public static MobiAboutUs newInstance(String param1, String param2) {
        MobiAboutUs fragment = new MobiAboutUs();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.mobile_page_about_us, container, false);
        try {

            aboutUsPageTitle = v.findViewById(R.id.aboutUsPageTitle);
            aboutUsDescription = v.findViewById(R.id.aboutUsDescription);
            contactRV = v.findViewById(R.id.contactRV);
            toolbar = v.findViewById(R.id.toolbar_main);
            pageFooterTxt = v.findViewById(R.id.mobiPageFooterTxt);
            aboutUsBG = v.findViewById(R.id.aboutUsBG);
            // getInt returns 0 when the key is missing. If the fragment has no arguments at all,
            // getArguments() is null and the call throws; the catch below logs it.
            pageModel = DataOrganizer.getPage(null, null, getArguments().getInt("currentPageID"), 0);
            // With no page found, the view is returned at once, which skips the background image
            // and the ad call further down.
            if (pageModel == null) {
                return v;
            }
            aboutUsDescription.setText(pageModel.getPage_descrtipion());
            pageFooterTxt.setText(GlobalFuncs.checkString(pageModel.getPage_footer_text()));
            aboutUsPageTitle.setText(GlobalFuncs.checkString(pageModel.getPage_title()));
            FontStyles.setFontArimoBold(18, requireContext(), aboutUsPageTitle, true);

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            contactRV.setLayoutManager(layoutManager);
            // ContactsAdapter gets the page's items as a fixed-size list backed by the model's
            // array.
            List<PageItem> pageItems = Arrays.asList(pageModel.getItems());
            ContactsAdapter contactsAdapter = new ContactsAdapter(getContext(), this, pageItems, pageModel);
            contactRV.setAdapter(contactsAdapter);
            // An empty item list hides the grid entirely rather than leaving an empty area.
            if (pageItems.size() == 0) contactRV.setVisibility(View.GONE);


        } catch (Exception e) {
            // After logging, execution continues to the background and ad code. pageModel then
            // holds whatever was assigned before the failure.
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {
            }.getClass().getEnclosingMethod()), e);
        }

        String image = GlobalFuncs.getPageBg(pageModel);
        GlobalFuncs.loadImage(image, getContext(), aboutUsBG);

        GlobalFuncs.applovinAd(this.getActivity(), GlobalVars.AdPoints.on_content_click);
        return v;
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void OnClickContactListener(int position, View v, PageItem pageItem) {
        String link = pageItem.getShort_link_url();
        // Items without a link do nothing when tapped. Otherwise the link is opened as an
        // ACTION_VIEW intent, so the system chooses the app that handles it.
        if (GlobalFuncs.hasValue(link)) {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(link));
            startActivity(browserIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackScreens(requireContext(), pageModel);

    }


}
