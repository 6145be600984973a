/*
 * Builds a page that loads one stored history image from its file path into a zoomable PhotoView.
 * The bean comes either from the constructor or, after Android recreates the fragment, from the
 * path and type strings kept in its arguments.
 */
package com.velmetia.kytopcut.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmetia.kytopcut.AD.MyApp;
import com.velmetia.kytopcut.Bean.SQL.HistoryBean;
import com.velmetia.kytopcut.R;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;

import java.io.File;

/**
 * Shows one history image in a zoomable PhotoView. Only the three-argument constructor sets the
 * bean; it also keeps the bean's path and type in the arguments, from which a fragment that
 * Android recreates through the empty constructor gets its bean back.
 */
public class BrowseImgListActivity_Frgmant extends Fragment {

    private Activity mActivity;
    private Context mContext;
    private HistoryBean mHistoryBean;

    private int mPosition;

    public BrowseImgListActivity_Frgmant() {

    }

    public BrowseImgListActivity_Frgmant(Context activity) {
        mContext = activity;
    }

    /**
     * The position is kept only in the field, not in the arguments, so a recreated fragment has
     * mPosition at 0.
     */
    public BrowseImgListActivity_Frgmant(Context activity, HistoryBean phoneBgBean, int position) {
        mContext = activity;
        mHistoryBean = phoneBgBean;
        mPosition = position;
        Bundle args = new Bundle();
        args.putString("imgPath", phoneBgBean.getImgPath());
        args.putString("type", phoneBgBean.getType());
        setArguments(args);
    }

    /**
     * The deprecated Activity overload of onAttach is used, and getMyActivity returns the host it
     * stores.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }


    public Activity getMyActivity() {
        return mActivity;
    }

    PhotoView mIdPhotoView;

    private Intent mIntent;


    private Uri mUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's own root parameters are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_browse_img, null);
        mIdPhotoView = view.findViewById(R.id.id_photo_view);
        // A fragment recreated through the empty constructor arrives here with no bean. It relies
        // on the arguments set by the three-argument constructor to build one from the path and
        // type.
        if (mHistoryBean == null) {
            mHistoryBean = new HistoryBean(getArguments().getString("imgPath"), getArguments().getString("type"));
        }

        mUri = Uri.fromFile(new File(mHistoryBean.getImgPath()));
        // On API 24 and up, a content URI from the FileProvider registered under the package name
        // plus ".fileprovider" replaces the plain file URI. That provider's paths must cover the
        // image file, or getUriForFile throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(mHistoryBean.getImgPath()));
        }

        mIdPhotoView.setImageURI(mUri);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
