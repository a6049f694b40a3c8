/*
 * Builds a photo collage: the user picks a grid layout, that layout is inflated into a view stub,
 * picked images are decoded and loaded into up to nine photo views, and the square collage area is
 * then drawn to a bitmap, saved and passed to AddStickerActivity. Control runs through activity
 * results: onCreate starts the grid chooser with request 3, its result inflates the layout and
 * starts image selection with request 101, and that result fills the photo views in slot order. A
 * set of boolean mode flags records which editing panel (background, frame, shape) is open. Click
 * handlers clear all flags before setting one, and the back and next actions read them to decide
 * between closing a panel and leaving or saving. Seek bars change the cell margins, the border
 * corner radius and the background colour, and the bars share the red, green and blue fields.
 */
package com.raldavo.cameratix.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.raldavo.cameratix.R;
import com.raldavo.cameratix.adapters.HorizontalItemAdapter;
import com.raldavo.cameratix.utils.Const;
import com.raldavo.cameratix.widget.HorizontalListView;
import com.raldavo.cameratix.widget.PhotoSortrView;
import com.raldavo.cameratix.widget.SquareFrameLayout;
import com.google.android.gms.ads.InterstitialAd;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements the click, touch, list item and seek bar listener interfaces itself, and each handler
 * tells its sources apart by view id.
 */
public class PhotoCollegeActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {

    private InterstitialAd interstitial;
    private View includeView1, includeView2, includeView3, includeView4, includeView5,
            includeView6, includeView7, includeView8, includeView9;
    /**
     * Holds view1 to view9 of the inflated layout in order; a layout with fewer cells leaves the
     * later slots null.
     */
    private View[] mViewArray = new View[9];
    private View mView;
    /**
     * Container inside the inflated layout whose background the colour bars, the colour picker and
     * the background assets all change.
     */
    private LinearLayout llBackground;
    private ViewStub stub;
    /**
     * pSelected is the photo view whose selector icon was tapped last; the single-image result
     * cases load into it when it is set.
     */
    private PhotoSortrView pView1, pView2, pView3, pView4, pView5, pView6,
            pView7, pView8, pView9, pStickerView, pSelected;
    /**
     * Layout params of each photo view, kept so changeFrameThickNess can change the margins; a
     * field stays null until a layout containing that cell has been inflated.
     */
    RelativeLayout.LayoutParams params1, params2, params3, params4,
            params5, params6, params7, params8, params9;
    private ImageButton btnDoneListView, btnDonePadding;
    private SeekBar mSeekBarForDensity, mSeekBarForShape;
    private ImageView ivFrame;
    /**
     * Tap targets of the cells: slot i belongs to view i+1 and slot 9 is never filled. Both
     * visibility helpers skip null slots.
     */
    private ImageView[] ivSelectorImage = new ImageView[10];
    /**
     * Photo views in cell order, with null for cells the layout lacks; the image-load loop in
     * onActivityResult depends on this order to match images to cells.
     */
    private PhotoSortrView mPhotoSortrView[] = new PhotoSortrView[10];
    RelativeLayout rlColorPicker, rlSliderShapeView;
    /**
     * Only slots 0 and 1 are filled, from the first two cells; these containers receive the
     * rounded border that the red bar builds.
     */
    private LinearLayout[] mLinearViewArray = new LinearLayout[10];
    private LinearLayout llHlvCustomList;
    private LinearLayout tvGrid, tvShape, tvBG, tvFrame, tvColorPicker;
    private int state = 0;
    /**
     * Mode flags. Each click handler clears them all through resetFlag before setting its own
     * flag, and onBackPressed and the next menu item read them.
     */
    private boolean isBGFrameFlag = false, isSticker = false;
    private boolean isShapeFlag = false;
    private String[] strArrayAssetBG, strArrayAssetFrame, strArrayAssetStickerLove;

    // for Frame
    private boolean isFrameFlag = false, isFrameLoaded = false;
    private boolean isStickerFlag = false, isColorPicker = false;
    /**
     * Number of images the chosen layout takes, sent to image selection as a string. It is static,
     * so every instance shares it until the next grid pick changes it.
     */
    private static int mImageLimit = 2;
    /**
     * Layout resource inflated into the stub; setLayoutBasedFromChooser changes it together with
     * mImageLimit.
     */
    private int layout = R.layout.two;
    /**
     * File path that the camera branch of decodeFileFromUri reads and overwrites; setImageUri sets
     * it.
     */
    private String imgPath;
    private Uri cameraUri;
    HorizontalListView hListView;
    private boolean isShare;
    GridView gridView;
    private GridViewAdapter mAdapter;
    /**
     * Paths returned by image selection, consumed one per photo view in slot order.
     */
    ArrayList<String> selectedImgList = new ArrayList<String>();
    RelativeLayout rlScreenShot;
    SquareFrameLayout squareFrameLayout;
    SeekBar redSeekBar, greenSeekBar, blueSeekBar;
    TextView redToolTip, greenToolTip, blueToolTip;
    Rect thumbRect;
    /**
     * seekBarLeft is the red bar's left padding, used to place the blue tooltip; red, green and
     * blue are the channels combined into the background colour.
     */
    int seekBarLeft, red, green, blue;
    ShapeDrawable sp;
    GradientDrawable myGrad;
    GradientDrawable gd = new GradientDrawable();
    Toolbar toolbar;

    /**
     * No content view is set here. The screen gets its views only when the grid chooser returns
     * RESULT_OK with request code 3; any other outcome builds no layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = new Intent(PhotoCollegeActivity.this, GridActivity.class);
        i.putExtra("show_chooser_from_grid_click", true);
        startActivityForResult(i, 3);
    }

    /**
     * Must run after setContentView, because it looks up the toolbar in the collage layout;
     * setLayoutBasedFromChooser calls it last for that reason.
     */
    void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Photo Collage");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_next, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow goes through onBackPressed, so it gets the same confirm-or-close-panel
        // behaviour as the back key.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Saving starts only when no editing panel is open; otherwise this click just hides
            // the panels and clears the flags. resetFlag also clears isSticker, so isSticker must
            // be set after that call.
            case R.id.menu_next:
                llHlvCustomList.setVisibility(View.GONE);
                rlSliderShapeView.setVisibility(View.GONE);
                rlColorPicker.setVisibility(View.GONE);
                if (!isBGFrameFlag && !isColorPicker && !isFrameFlag && !isShapeFlag) {
                    resetFlag();
                    isShare = false;
                    isSticker = true;
                    new StoreImage().execute();
                }
                // This runs right after execute, but execute calls onPreExecute synchronously on
                // this thread. The dialog has therefore already read isSticker as true before it
                // is cleared here.
                resetFlag();
                break;

        }
        return true;
    }


    /**
     * Maps the grid position to a layout and the number of images it takes; for example, position
     * 12 gives R.layout.thrteen and 5 images. An unknown position falls to default and keeps the
     * current layout and limit. The method then rebuilds the whole view tree, so it must run
     * before any other method touches the view fields.
     */
    private void setLayoutBasedFromChooser(int selectedId) {

        System.out.println("Selected ID is : - " + selectedId);

        switch (selectedId) {

            case 0:
                layout = R.layout.one;
                mImageLimit = 1;
                break;
            case 1:
                layout = R.layout.two;
                mImageLimit = 2;
                break;
            case 2:
                layout = R.layout.three;
                mImageLimit = 2;
                break;
            case 3:
                layout = R.layout.four;
                mImageLimit = 4;
                break;
            case 4:
                layout = R.layout.five;
                mImageLimit = 4;
                break;
            case 5:
                layout = R.layout.six;
                mImageLimit = 4;
                break;
            case 6:
                layout = R.layout.seven;
                mImageLimit = 4;
                break;
            case 7:
                layout = R.layout.eight;
                mImageLimit = 4;
                break;
            case 8:
                layout = R.layout.nine;
                mImageLimit = 3;
                break;
            case 9:
                layout = R.layout.ten;
                mImageLimit = 3;
                break;
            case 10:
                layout = R.layout.eleven;
                mImageLimit = 3;
                break;
            case 11:
                layout = R.layout.twelve;
                mImageLimit = 3;
                break;
            case 12:
                layout = R.layout.thrteen;
                mImageLimit = 5;
                break;
            case 13:
                layout = R.layout.fourteen;
                mImageLimit = 4;
                break;
            case 14:
                layout = R.layout.fifteen;
                mImageLimit = 4;
                break;
            case 15:
                layout = R.layout.sixteen;
                mImageLimit = 4;
                break;
            case 16:
                layout = R.layout.seventeen;
                mImageLimit = 4;
                break;
            case 17:
                layout = R.layout.eighteen;
                mImageLimit = 3;
                break;
            case 18:
                layout = R.layout.nineteen;
                mImageLimit = 3;
                break;
            case 19:
                layout = R.layout.tweenty;
                mImageLimit = 6;
                break;
            case 20:
                layout = R.layout.tweenty_one;
                mImageLimit = 6;
                break;
            case 21:
                layout = R.layout.tweenty_two;
                mImageLimit = 4;
                break;
            case 22:
                layout = R.layout.twenty_three;
                mImageLimit = 4;
                break;
            case 23:
                layout = R.layout.twenty_four;
                mImageLimit = 4;
                break;
            case 24:
                layout = R.layout.twenty_five;
                mImageLimit = 4;
                break;
            case 25:
                layout = R.layout.twenty_six;
                mImageLimit = 5;
                break;
            case 26:
                layout = R.layout.twenty_seven;
                mImageLimit = 5;
                break;
            case 27:
                layout = R.layout.twenty_eight;
                mImageLimit = 4;
                break;
            case 28:
                layout = R.layout.twenty_nine;
                mImageLimit = 4;
                break;
            case 29:
                layout = R.layout.thirty;
                mImageLimit = 4;
                break;
            case 30:
                layout = R.layout.thirty_one;
                mImageLimit = 4;
                break;
            case 31:
                layout = R.layout.thirty_two;
                mImageLimit = 5;
                break;
            case 32:
                layout = R.layout.thirty_three;
                mImageLimit = 5;
                break;
            case 33:
                layout = R.layout.thirty_four;
                mImageLimit = 5;
                break;
            case 34:
                layout = R.layout.thirty_five;
                mImageLimit = 5;
                break;
            case 35:
                layout = R.layout.thirty_six;
                mImageLimit = 5;
                break;
            case 36:
                layout = R.layout.thirty_seven;
                mImageLimit = 5;
                break;
            case 37:
                layout = R.layout.thirty_eight;
                mImageLimit = 5;
                break;
            case 38:
                layout = R.layout.thirty_nine;
                mImageLimit = 5;
                break;
            case 39:
                layout = R.layout.fourty;
                mImageLimit = 6;
                break;
            case 40:
                layout = R.layout.fourty_one;
                mImageLimit = 6;
                break;
            case 41:
                layout = R.layout.fourty_two;
                mImageLimit = 5;
                break;
            case 42:
                layout = R.layout.fourty_three;
                mImageLimit = 5;
                break;
            case 43:
                layout = R.layout.fourty_four;
                mImageLimit = 5;
                break;
            case 44:
                layout = R.layout.fourty_five;
                mImageLimit = 5;
                break;
            case 45:
                layout = R.layout.fourty_six;
                mImageLimit = 4;
                break;
            case 46:
                layout = R.layout.fourty_seven;
                mImageLimit = 4;
                break;
            case 47:
                layout = R.layout.fourty_eight;
                mImageLimit = 5;
                break;
            case 48:
                layout = R.layout.fourty_nine;
                mImageLimit = 5;
                break;
            case 49:
                layout = R.layout.fifty;
                mImageLimit = 5;
                break;
            case 50:
                layout = R.layout.fifty_one;
                mImageLimit = 5;
                break;
            case 51:
                layout = R.layout.fifty_two;
                mImageLimit = 5;
                break;
            case 52:
                layout = R.layout.fifty_three;
                mImageLimit = 5;
                break;
            case 53:
                layout = R.layout.fifty_four;
                mImageLimit = 6;
                break;
            case 54:
                layout = R.layout.fifty_five;
                mImageLimit = 6;
                break;
            case 55:
                layout = R.layout.fifty_six;
                mImageLimit = 6;
                break;
            case 56:
                layout = R.layout.fifty_seven;
                mImageLimit = 6;
                break;
            case 57:
                layout = R.layout.fifty_eight;
                mImageLimit = 7;
                break;
            case 58:
                layout = R.layout.fifty_nine;
                mImageLimit = 7;
                break;
            case 59:
                layout = R.layout.sixty;
                mImageLimit = 7;
                break;
            case 60:
                layout = R.layout.sixty_one;
                mImageLimit = 7;
                break;
            case 61:
                layout = R.layout.sixty_two;
                mImageLimit = 7;
                break;
            case 62:
                layout = R.layout.sixty_three;
                mImageLimit = 7;
                break;
            case 63:
                layout = R.layout.sixty_four;
                mImageLimit = 7;
                break;
            case 64:
                layout = R.layout.sixty_five;
                mImageLimit = 7;
                break;
            case 65:
                layout = R.layout.sixty_six;
                mImageLimit = 7;
                break;
            case 66:
                layout = R.layout.sixty_seven;
                mImageLimit = 7;
                break;
            case 67:
                layout = R.layout.sixty_eight;
                mImageLimit = 8;
                break;
            case 68:
                layout = R.layout.sixty_nine;
                mImageLimit = 8;
                break;
            case 69:
                layout = R.layout.seventy;
                mImageLimit = 9;
                break;

            default:
                break;
        }

        // Order matters here. The content view must exist before initilizationView looks up views,
        // and the stub inflation inside it uses the layout chosen above.
        setContentView(R.layout.college_main);
        initilizationView();
        // Starts image selection at once so the user fills the new cells; its result arrives as
        // request 101.
        onGalleryClicked();
        setupToolbar();
    }

    /**
     * Inflates the chosen cell layout into the stub, collects the cell views into the slot arrays
     * and attaches the listeners. Cells missing from the layout give null include views and are
     * skipped, so later loops over the arrays must tolerate null slots.
     */
    private void initilizationView() {
        squareFrameLayout = findViewById(R.id.squareFrameLayout);
        stub = findViewById(R.id.changeLayout);
        // A ViewStub can be inflated only once. This works on each call because setContentView has
        // just created a fresh stub.
        stub.setLayoutResource(layout);
        View inflated = stub.inflate();

        sp = new ShapeDrawable(new OvalShape());
        llBackground = inflated.findViewById(R.id.llBackground);
        pStickerView = findViewById(R.id.photoSorterStickerView);
        rlSliderShapeView = findViewById(R.id.rlSliderShapeView);
        rlColorPicker = findViewById(R.id.rlColorPicker);
        llHlvCustomList = findViewById(R.id.llHlvCustomList);
        hListView = findViewById(R.id.hlvCustomList);
        btnDoneListView = findViewById(R.id.btnDoneListView);
        btnDonePadding = findViewById(R.id.btnDonePadding);
        tvGrid = findViewById(R.id.tvGrid);
        tvShape = findViewById(R.id.tvShape);
        tvBG = findViewById(R.id.tvBG);
        tvFrame = findViewById(R.id.tvFrame);
        tvColorPicker = findViewById(R.id.tvColorPicker);
        this.includeView1 = findViewById(R.id.view1);
        this.includeView2 = findViewById(R.id.view2);
        this.includeView3 = findViewById(R.id.view3);
        this.includeView4 = findViewById(R.id.view4);
        this.includeView5 = findViewById(R.id.view5);
        this.includeView6 = findViewById(R.id.view6);
        this.includeView7 = findViewById(R.id.view7);
        this.includeView8 = findViewById(R.id.view8);
        this.includeView9 = findViewById(R.id.view9);

        mViewArray[0] = includeView1;
        mViewArray[1] = includeView2;
        mViewArray[2] = includeView3;
        mViewArray[3] = includeView4;
        mViewArray[4] = includeView5;
        mViewArray[5] = includeView6;
        mViewArray[6] = includeView7;
        mViewArray[7] = includeView8;
        mViewArray[8] = includeView9;
        ivFrame = findViewById(R.id.ivFrame);
        mSeekBarForDensity = findViewById(R.id.seekBarForDensity);
        mSeekBarForShape = findViewById(R.id.seekBarForShape);
        mSeekBarForDensity.setProgress(10);
        interstitial = new InterstitialAd(this);

        // A fresh array, so after a new grid pick the load loop in onActivityResult sees only the
        // current layout's photo views.
        mPhotoSortrView = new PhotoSortrView[10];

        rlColorPicker.setAlpha(0.5f);

        // Each cell block fetches the photo view, its params, its selector icon and its array
        // slot. Only cells one and two also supply a border container for the red bar.
        if (includeView1 != null) {
            pView1 = includeView1.findViewById(R.id.photoSortrViewOne);
            pView1.setBackgroundColor(Color.WHITE);
            params1 = (RelativeLayout.LayoutParams) pView1.getLayoutParams();
            ivSelectorImage[0] = includeView1.findViewById(R.id.ivOne);
            mPhotoSortrView[0] = pView1;
            mLinearViewArray[0] = includeView1.findViewById(R.id.llViewOne);
        }

        if (includeView2 != null) {
            pView2 = includeView2.findViewById(R.id.photoSortrViewTwo);
            pView2.setBackgroundColor(Color.WHITE);
            params2 = (RelativeLayout.LayoutParams) pView2.getLayoutParams();
            ivSelectorImage[1] = includeView2.findViewById(R.id.ivTwo);
            mPhotoSortrView[1] = pView2;
            mLinearViewArray[1] = includeView2.findViewById(R.id.llViewTwo);
        }

        if (includeView3 != null) {
            pView3 = includeView3.findViewById(R.id.photoSortrViewThree);
            pView3.setBackgroundColor(Color.WHITE);
            params3 = (RelativeLayout.LayoutParams) pView3.getLayoutParams();
            ivSelectorImage[2] = includeView3.findViewById(R.id.ivThree);
            mPhotoSortrView[2] = pView3;
        }

        if (includeView4 != null) {
            pView4 = includeView4.findViewById(R.id.photoSortrViewFour);
            pView4.setBackgroundColor(Color.WHITE);
            params4 = (RelativeLayout.LayoutParams) pView4.getLayoutParams();
            ivSelectorImage[3] = includeView4.findViewById(R.id.ivFour);
            mPhotoSortrView[3] = pView4;
        }

        if (includeView5 != null) {
            pView5 = includeView5.findViewById(R.id.photoSortrViewFive);
            pView5.setBackgroundColor(Color.WHITE);
            params5 = (RelativeLayout.LayoutParams) pView5.getLayoutParams();
            ivSelectorImage[4] = includeView5.findViewById(R.id.ivFive);
            mPhotoSortrView[4] = pView5;
        }

        if (includeView6 != null) {
            pView6 = includeView6.findViewById(R.id.photoSortrViewSix);
            pView6.setBackgroundColor(Color.WHITE);
            params6 = (RelativeLayout.LayoutParams) pView6.getLayoutParams();
            ivSelectorImage[5] = includeView6.findViewById(R.id.ivSix);
            mPhotoSortrView[5] = pView6;
        }

        if (includeView7 != null) {
            pView7 = includeView7.findViewById(R.id.photoSortrViewSeven);
            pView7.setBackgroundColor(Color.WHITE);
            params7 = (RelativeLayout.LayoutParams) pView7.getLayoutParams();
            ivSelectorImage[6] = includeView7.findViewById(R.id.ivSeven);
            mPhotoSortrView[6] = pView7;
        }

        if (includeView8 != null) {
            pView8 = includeView8.findViewById(R.id.photoSortrViewEight);
            pView8.setBackgroundColor(Color.WHITE);
            params8 = (RelativeLayout.LayoutParams) pView8.getLayoutParams();
            ivSelectorImage[7] = includeView8.findViewById(R.id.ivEight);
            mPhotoSortrView[7] = pView8;
        }

        if (includeView9 != null) {
            pView9 = includeView9.findViewById(R.id.photoSortrViewNine);
            pView9.setBackgroundColor(Color.WHITE);
            params9 = (RelativeLayout.LayoutParams) pView9.getLayoutParams();
            ivSelectorImage[8] = includeView9.findViewById(R.id.ivNine);
            mPhotoSortrView[8] = pView9;
        }

        this.redSeekBar = findViewById(R.id.redSeekBar);
        this.greenSeekBar = findViewById(R.id.greenSeekBar);
        this.blueSeekBar = findViewById(R.id.blueSeekBar);
        this.redToolTip = findViewById(R.id.redToolTip);
        this.greenToolTip = findViewById(R.id.greenToolTip);
        this.blueToolTip = findViewById(R.id.blueToolTip);

        this.redSeekBar.setOnSeekBarChangeListener(this);
        this.greenSeekBar.setOnSeekBarChangeListener(this);
        this.blueSeekBar.setOnSeekBarChangeListener(this);

        redSeekBar.setProgress(0);
        greenSeekBar.setProgress(0);
        blueSeekBar.setProgress(0);
        // Stored once from the red bar and later used to offset the blue tooltip.
        this.seekBarLeft = this.redSeekBar.getPaddingLeft();

        // Tapping any selector icon goes to onClick, which records the cell and opens image
        // selection.
        for (int i = 0; i < ivSelectorImage.length; i++){
            if(ivSelectorImage[i]!=null)
                ivSelectorImage[i].setOnClickListener(this);}
        if (tvGrid != null)
            tvGrid.setOnClickListener(this);

        if (tvFrame != null)
            tvFrame.setOnClickListener(this);
        if (tvBG != null)
            tvBG.setOnClickListener(this);
        if (tvShape != null)
            tvShape.setOnClickListener(this);
        if (tvColorPicker != null)
            tvColorPicker.setOnClickListener(this);
        if (hListView != null)
            hListView.setOnItemClickListener(this);

        if (btnDoneListView != null)
            btnDoneListView.setOnClickListener(this);
        if (btnDonePadding != null)
            btnDonePadding.setOnClickListener(this);
        // The listener is attached last, so the setProgress calls above do not reach it. The
        // explicit changeFrameThickNess(10) applies the starting margin instead, which is 5 px on
        // each side.
        if (mSeekBarForDensity != null) {

            mSeekBarForDensity.incrementProgressBy(10);
            mSeekBarForDensity.setProgress(10);
            mSeekBarForDensity.setMax(100);
            changeFrameThickNess(10);
            mSeekBarForDensity
                    .setOnSeekBarChangeListener(new FrameThicknessChangeListener());
        }

    }

    /**
     * Shows the selector icons again after the collage has been captured.
     */
    public void visibleSelectorImage() {
        for (int i = 0; i < ivSelectorImage.length; i++) {
            if (ivSelectorImage[i] != null)
                ivSelectorImage[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the selector icons so that getBitmapFromView does not draw them into the saved
     * collage; onPreExecute calls this and onPostExecute undoes it.
     */
    public void invisibleSelectorImage() {
        for (int i = 0; i < ivSelectorImage.length; i++) {
            if (ivSelectorImage[i] != null)
                ivSelectorImage[i].setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Picking a new grid goes through request 3, which replaces the whole view tree, so
            // the current cells and their images are discarded.
            case R.id.tvGrid:
                Intent i = new Intent(PhotoCollegeActivity.this,
                        GridActivity.class);
                i.putExtra("show_chooser_from_grid_click", true);
                startActivityForResult(i, 3);
                break;
            // Shows the margin slider panel, hides the asset list and enters shape mode.
            case R.id.tvShape:
                if (rlSliderShapeView != null) {
                    rlSliderShapeView.setVisibility(View.VISIBLE);
                    llHlvCustomList.setVisibility(View.GONE);
                    setTextOk();
                    resetFlag();
                    isShapeFlag = true;
                }
                setTextOk();
                break;

            // Flag order matters: resetFlag runs first and the mode flag after it, because
            // loadBG_OR_STICKER_OR_Frame picks its asset list from whichever flag is set.
            case R.id.tvBG:
                setTextOk();
                resetFlag();
                isBGFrameFlag = true;
                loadBG_OR_STICKER_OR_Frame("bg", llHlvCustomList, rlSliderShapeView);

                break;

            // Same sequence as the background case, but the frame flag makes the list show frame
            // assets.
            case R.id.tvFrame:
                setTextOk();
                resetFlag();
                isFrameFlag = true;
                loadBG_OR_STICKER_OR_Frame("frame", llHlvCustomList, rlSliderShapeView);
                break;
            case R.id.tvColorPicker:
                // Opens a colour dialog whose saturation-value and opacity bars are linked to the
                // picker; nothing on the collage changes until OK is pressed.
                final Dialog dialog = new Dialog(PhotoCollegeActivity.this,
                        R.style.Theme_Dialog_Two);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_color);
                final ColorPicker picker = dialog
                        .findViewById(R.id.picker);
                SVBar svBar = dialog.findViewById(R.id.svbar);
                OpacityBar opacityBar = dialog
                        .findViewById(R.id.opacitybar);
                Button btnCancel = dialog.findViewById(R.id.btnCancel);
                Button btnOk = dialog.findViewById(R.id.btnDone);
                picker.addSVBar(svBar);
                picker.addOpacityBar(opacityBar);

                picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {

                    @Override
                    public void onColorChanged(int color) {
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The background changes only when OK is pressed. Cancel leaves it as it
                        // was. The picker's change listener does nothing, so dragging the picker
                        // alone changes nothing. The colour bars then start from the picked colour.
                        red = Color.red(picker.getColor());
                        // setProgress calls onProgressChanged when the value differs, and that
                        // repaints the background from the stored channels. The line after the
                        // blue bar then replaces that colour with the full picker colour, alpha
                        // included.
                        greenSeekBar.setProgress(Color.green(picker.getColor()));
                        blueSeekBar.setProgress(Color.blue(picker.getColor()));
                        llBackground.setBackgroundColor(picker.getColor());
                        dialog.dismiss();
                    }
                });

                dialog.show();
                break;
            case R.id.btnDoneListView:
                llHlvCustomList.setVisibility(View.GONE);
                break;
            case R.id.btnDonePadding:
                rlSliderShapeView.setVisibility(View.GONE);
                break;
            // Remembers which cell was tapped and opens image selection for the whole layout. Its
            // result, request 101, refills every cell, not only pSelected.
            case R.id.ivOne:
                pSelected = pView1;
                onGalleryClicked();
                break;
            case R.id.ivTwo:
                pSelected = pView2;
                onGalleryClicked();
                break;
            case R.id.ivThree:
                pSelected = pView3;
                onGalleryClicked();
                break;
            case R.id.ivFour:
                pSelected = pView4;
                onGalleryClicked();
                break;
            case R.id.ivFive:
                pSelected = pView5;
                onGalleryClicked();
                break;
            case R.id.ivSix:
                pSelected = pView6;
                onGalleryClicked();
                break;
            case R.id.ivSeven:
                pSelected = pView7;
                onGalleryClicked();
                break;
            case R.id.ivEight:
                pSelected = pView8;
                onGalleryClicked();
                break;
            case R.id.ivNine:
                pSelected = pView9;
                onGalleryClicked();
                break;
            default:
                break;

        }
    }

    /**
     * Shows the horizontal list, hides the other panel and fills the list from the asset folder of
     * the active mode. Each listing is read once and cached in its field, so assetsFolderName
     * matters only on the first call for a mode, while the adapter is rebuilt on every call. With
     * no mode flag set, the list is shown with whatever adapter it already had.
     */
    private void loadBG_OR_STICKER_OR_Frame(String assetsFolderName, View viewContainsHorizontalListView, View viewNeedsToHide) {
        viewNeedsToHide.setVisibility(View.GONE);
        viewContainsHorizontalListView.setVisibility(View.VISIBLE);
        if (isFrameFlag) {
            if (strArrayAssetFrame == null)
                strArrayAssetFrame = loadImagesFromAssets(assetsFolderName);
            hListView.setAdapter(new HorizontalItemAdapter(PhotoCollegeActivity.this, strArrayAssetFrame));
        } else if (isStickerFlag) {
            if (strArrayAssetStickerLove == null)
                strArrayAssetStickerLove = loadImagesFromAssets(assetsFolderName);
            hListView.setAdapter(new HorizontalItemAdapter(PhotoCollegeActivity.this, strArrayAssetStickerLove));
        } else if (isBGFrameFlag) {
            if (strArrayAssetBG == null)
                strArrayAssetBG = loadImagesFromAssets(assetsFolderName);

            hListView.setAdapter(new HorizontalItemAdapter(PhotoCollegeActivity.this, strArrayAssetBG));
        }
    }

    /**
     * Clears every mode flag, including isSticker, which also selects the save dialog's text.
     */
    private void resetFlag() {
        isBGFrameFlag = false;
        isFrameFlag = false;
        isStickerFlag = false;
        isColorPicker = false;
        isShapeFlag = false;
        isSticker = false;
    }

    /**
     * Returns an array as long as the folder listing. A name containing .png or .jpg becomes
     * folder/name and any other name becomes null; for example, listing a.png and notes.txt in bg
     * gives bg/a.png and null. The null slots keep positions aligned with the list adapter and
     * onItemClick. Any exception returns null.
     */
    private String[] loadImagesFromAssets(String folderName) {
        try {
            String[] strArray = getResources().getAssets().list(folderName);
            String[] strArrayFileName = new String[strArray.length];
            if (strArray == null)
                return strArrayFileName;
            for (int i = 0; i < strArray.length; i++) {
                if (strArray[i].contains(".png") || strArray[i].contains(".jpg"))
                    strArrayFileName[i] = folderName + File.separator + strArray[i];
            }
            return strArrayFileName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks ImageSelectionActivity for mImageLimit images. The count is sent as a string and
     * Const.gotoActivity as "2", and the reply comes back as request 101.
     */
    private void onGalleryClicked() {
        Intent intent = new Intent(PhotoCollegeActivity.this, ImageSelectionActivity.class);
        intent.putExtra("noOfImage", mImageLimit + "");
        intent.putExtra(Const.gotoActivity, "2");
        startActivityForResult(intent, 101);
    }


    /**
     * Builds a timestamp-named PNG path under DCIM on external storage and stores it in imgPath,
     * which the camera branch of decodeFileFromUri reads; the file itself is not created here.
     */
    private Uri setImageUri() {
        // Store image in dcim
        File file = new File(Environment.getExternalStorageDirectory()
                + "/DCIM/", "image" + new Date().getTime() + ".png");
        Uri imgUri = Uri.fromFile(file);
        this.imgPath = file.getAbsolutePath();
        return imgUri;
    }

    /**
     * Results other than RESULT_OK are ignored. The cases fall through in the order 3, 99, 888888,
     * 101. A case that cannot handle the result, because data or pSelected is null, passes it to
     * the next one, and 101 reads the image list from data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // layout chosen from the grid
                case 3:
                    if (data != null) {
                        // Missing grid_item_no defaults to 0, which selects the single-image
                        // layout.
                        setLayoutBasedFromChooser(data.getIntExtra("grid_item_no", 0));
                        // red has no bar of its own, so it is zeroed directly while the bars are
                        // set back to 0.
                        red = 0;
                        redSeekBar.setProgress(0);
                        greenSeekBar.setProgress(0);
                        blueSeekBar.setProgress(0);
                        break;
                    }
                    // falls through
                // single picture picked for the selected view
                case 99:
                    if (pSelected != null) {
                        pSelected.removeAllImages();
                        // The picked URI is resolved to a file path through the media store. The
                        // path is then passed as Uri.parse of itself, because decodeFileFromUri
                        // decodes the URI's string form as a file path.
                        Uri selectedImageUri = data.getData();
                        String selectedImagePath = getRealPathFromURI(selectedImageUri);
                        File imageFile = new File(selectedImagePath);
                        pSelected.loadImages(PhotoCollegeActivity.this, decodeFileFromUri(Uri.parse(imageFile.getPath()), false));
                        break;
                    }
                    // falls through
                // picture taken with the camera
                case 888888:
                    if (pSelected != null) {
                        pSelected.removeAllImages();
                        // cameraUri is not used to find the file: the camera branch of
                        // decodeFileFromUri reads imgPath.
                        pSelected.loadImages(PhotoCollegeActivity.this,
                                decodeFileFromUri(cameraUri, true));
                        break;
                    }
                    // falls through
                // pictures chosen in ImageSelectionActivity
                case 101:
                    // Fills the cells in slot order and skips null slots. emptyViewCount shifts
                    // the list index back by the number of slots skipped so far; for example, with
                    // slots 0, 1 and 3 present and 2 missing, slot 3 gets list entry 2. The list
                    // needs at least as many entries as there are present cells, or get throws.
                    selectedImgList = data.getExtras().getStringArrayList("selectedImgList");
                    int emptyViewCount = 0;
                    for (int viewArrCounter = 0; viewArrCounter < mPhotoSortrView.length; viewArrCounter++) {
                        if (mPhotoSortrView[viewArrCounter] != null) {
                            mPhotoSortrView[viewArrCounter].removeAllImages();
                            mPhotoSortrView[viewArrCounter].loadImages(PhotoCollegeActivity.this,
                                    decodeFileFromUri(Uri.parse(selectedImgList.get(viewArrCounter - emptyViewCount)),false));
                        } else {
                            emptyViewCount++;
                        }

                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * helper to retrieve the path of an image URI
     */
    private String getRealPathFromURI(Uri uri) {
        String path;
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            // fallback when the media store has no entry
            path = uri.getPath();
        } else {
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex("_data"));
            cursor.close();
        }
        return path;
    }


    /**
     * Decodes in two passes: first bounds only, then the real decode with a power-of-two sample
     * size from calculateInSampleSize, so large photos load near screen size. The camera branch
     * ignores uri and works on imgPath: it rotates the image by its EXIF orientation, writes the
     * rotated JPEG back over the file and returns the rotated bitmap. Any exception that reaches
     * the outer catch gives null.
     */
    private Bitmap decodeFileFromUri(Uri uri, boolean isCamera) {
        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and
            // allocates no pixels.
            o.inJustDecodeBounds = true;
            if (isCamera) {
                BitmapFactory.decodeFile(imgPath, o);

                // Find the correct scale value. It should be the power of 2.
                o.inSampleSize = calculateInSampleSize(o);

                o.inJustDecodeBounds=false;
                Bitmap bitmap=BitmapFactory.decodeFile(imgPath, o);
                int orientation = ExifInterface.ORIENTATION_NORMAL;
                ExifInterface exif = new ExifInterface(imgPath);
                String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                if(orientString != null)
                    orientation = Integer.parseInt(orientString);
                int rotationAngle = 0;
                // Only the three rotation tags map to an angle; every other orientation value,
                // including the mirrored ones, leaves the angle at 0.
                if(orientation == ExifInterface.ORIENTATION_ROTATE_90) rotationAngle = 90;
                if(orientation == ExifInterface.ORIENTATION_ROTATE_180) rotationAngle = 180;
                if(orientation == ExifInterface.ORIENTATION_ROTATE_270) rotationAngle = 270;
                System.out.println("ROTATION ANGLE  =   " + rotationAngle);
                Matrix matrix = new Matrix();
                matrix.setRotate(rotationAngle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                Bitmap b1 = Bitmap.createBitmap(bitmap, 0, 0, o.outWidth, o.outHeight, matrix, true);
                FileOutputStream out = null;
                try {
                    // Overwrites the camera file, so later decodes of it are already upright and
                    // carry JPEG data despite the .png name setImageUri gave it.
                    out = new FileOutputStream(imgPath);
                    // write the rotated picture back to the file
                    b1.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try{
                        out.close();
                    } catch(IOException e) {
                        e.printStackTrace();
                    }
                    return b1;
                }
            }

            // The URI's string form is read as a plain file path, so callers must pass Uri.parse
            // of a path, not a content URI.
            BitmapFactory.decodeFile(String.valueOf(uri), o);

            // Find the correct scale value. It should be the power of 2.
            o.inSampleSize = calculateInSampleSize(o);

            o.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(String.valueOf(uri), o);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Sets the margin around each photo view to half of the given thickness.
     *
     * @param i
     */
    private void changeFrameThickNess(int i) {
        // Each present cell is stretched to its parent with the same margin on all four sides,
        // halved in integer steps: 10 gives 5 px and 15 gives 7.
        if (params1 != null) {
            params1.width = LayoutParams.FILL_PARENT;
            params1.height = LayoutParams.FILL_PARENT;
            params1.setMargins(i / 2, i / 2, i / 2, i / 2);
            pView1.setLayoutParams(params1);
            pView1.invalidate();
        }

        if (params2 != null) {
            params2.width = LayoutParams.FILL_PARENT;
            params2.height = LayoutParams.FILL_PARENT;
            params2.setMargins(i / 2, i / 2, i / 2, i / 2);
            pView2.setLayoutParams(params2);
        }
        if (params3 != null) {
            params3.width = LayoutParams.FILL_PARENT;
            params3.height = LayoutParams.FILL_PARENT;
            params3.setMargins(i / 2, i / 2, i / 2, i / 2);
            pView3.setLayoutParams(params3);
        }
        if (params4 != null) {
            params4.width = LayoutParams.FILL_PARENT;
            params4.height = LayoutParams.FILL_PARENT;
            params4.setMargins(i / 2, i / 2, i / 2, i / 2);
            pView4.setLayoutParams(params4);
        }
        if (params5 != null) {
            params5.width = LayoutParams.FILL_PARENT;
            params5.height = LayoutParams.FILL_PARENT;
            params5.setMargins(i / 2, i / 2, i / 2, i / 2);
            pView5.setLayoutParams(params5);
        }
        if (params6 != null) {
            params6.width = LayoutParams.FILL_PARENT;
            params6.height = LayoutParams.FILL_PARENT;
            params6.setMargins(i / 2, i / 2, i / 2, i / 2);
            pView6.setLayoutParams(params6);
        }
        if (params7 != null) {
            params7.width = LayoutParams.FILL_PARENT;
            params7.height = LayoutParams.FILL_PARENT;
            params7.setMargins(i / 2, i / 2, i / 2, i / 2);
            pView7.setLayoutParams(params7);
        }
        if (params8 != null) {
            params8.width = LayoutParams.FILL_PARENT;
            params8.height = LayoutParams.FILL_PARENT;
            params8.setMargins(i / 2, i / 2, i / 2, i / 2);
            pView8.setLayoutParams(params8);
        }
        if (params9 != null) {
            params9.width = LayoutParams.FILL_PARENT;
            params9.height = LayoutParams.FILL_PARENT;
            params9.setMargins(i / 2, i / 2, i / 2, i / 2);
            pView9.setLayoutParams(params9);
        }

    }

    /**
     * The target width is the screen's short side in portrait and its long side in landscape, and
     * the target height is two thirds of that. The sample size doubles while both halved
     * dimensions divided by it stay above the target. Example: a 1080x1920 portrait screen gives a
     * target of 1080x720. For a 4000x3000 photo the halves are 2000 and 1500; at 1 both exceed, so
     * the size becomes 2, and at 2 the width gives 1000, which is not above 1080, so the result is
     * 2.
     */
    private int calculateInSampleSize(BitmapFactory.Options options) {
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Requested size derived from the screen size
        int reqWidth = (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                ? Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels)
                : Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // Integer truncation applies, so 1080 / 1.5 gives 720 and 1000 / 1.5 gives 666.
        int reqHeight = (int) (reqWidth / 1.5);

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Queries only the _data column with the given selection and returns it from the first row. No
     * row, a null cursor or any throwable gives null, and the cursor is closed in every case.
     */
    public String getDataColumn(Uri uri, String selection,
                                String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = getContentResolver().query(uri, projection, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Throwable e) {
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }


    /**
     * The view must already be laid out, because Bitmap.createBitmap throws for zero width or
     * height; StoreImage calls this on the UI thread in onPreExecute.
     */
    public Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then clear the canvas to transparent
            canvas.drawColor(Color.TRANSPARENT);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Attached to the density bar. Every progress change, from the user or from code, resets the
     * cell margins through changeFrameThickNess.
     */
    class FrameThicknessChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            changeFrameThickNess(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    }

    /**
     * Saves the collage in three steps. onPreExecute captures squareFrameLayout on the UI thread
     * and shows a non-cancelable dialog, doInBackground writes the bitmap through
     * Const.saveToInternalStorage, and onPostExecute restores the icons and either opens
     * AddStickerActivity with the saved path or shows a toast.
     */
    class StoreImage extends AsyncTask <Void,Void,Void> {
        /**
         * Set by doInBackground; null means saving failed.
         */
        String fileSavedPath;
        /**
         * Captured on the UI thread before the background step, so doInBackground never touches
         * views.
         */
        Bitmap collageBitmap;
        ProgressDialog pDialog;
        @Override
        protected void onPostExecute(Void nothing) {
            visibleSelectorImage();
            pDialog.dismiss();
            Intent intent = new Intent(PhotoCollegeActivity.this, AddStickerActivity.class);
            intent.putExtra("saved_file_path_for_sticker",fileSavedPath);
            if (fileSavedPath == null)
                Toast.makeText(PhotoCollegeActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            else
                startActivity(intent);
            // Clears sticker mode once the task has finished.
            isSticker = false;
            super.onPostExecute(nothing);
        }

        @Override
        protected void onPreExecute() {
            // The selector icons are hidden before capture so they do not appear in the saved
            // bitmap. onPostExecute shows them again. The views are drawn here, on the UI thread.
            invisibleSelectorImage();
            collageBitmap = getBitmapFromView(squareFrameLayout);
            pDialog = new ProgressDialog(PhotoCollegeActivity.this);
            // The dialog text depends on the mode; the next menu item sets isSticker just before
            // execute.
            if(isSticker){
                pDialog.setTitle("Please wait");
                pDialog.setMessage("Preparing for Sticker");
            } else if(isShare){
                pDialog.setTitle("Share Image");
                pDialog.setMessage("Please wait, preparing image for share");
            }else{
                pDialog.setTitle("Saving Image");
                pDialog.setMessage("Please wait, while image is saving");
            }
            pDialog.setCancelable(false);
            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // fileSavedPath stays null if saving throws, and onPostExecute then stays here.
                fileSavedPath = Const.saveToInternalStorage(collageBitmap,PhotoCollegeActivity.this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // With no panel mode active, back asks for confirmation before finishing the activity.
        // With a mode active, it only closes the panels and clears the flags, and the activity
        // stays open.
        if(!isBGFrameFlag && !isFrameFlag && !isStickerFlag && !isColorPicker && !isShapeFlag){
            AlertDialog alertDialog= new AlertDialog.Builder(this,R.style.MyAlertDialogStyle).setTitle("Confirm").setMessage("Are you sure to exit without save image?")
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).create();
            alertDialog.show();
        }else {
            llHlvCustomList.setVisibility(View.GONE);
            rlColorPicker.setVisibility(View.GONE);
            rlSliderShapeView.setVisibility(View.GONE);
            resetFlag();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning false means this handler never consumes a touch.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        System.out.println("isBGFrameFlag = " + isBGFrameFlag);
        System.out.println("isFrameFlag = " + isFrameFlag);
        System.out.println("isStickerFlag = " + isStickerFlag);
        if (isBGFrameFlag) {
            if (llBackground != null) {
                llBackground.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync(
                                "assets://" + strArrayAssetBG[position])));
            }

        } else if (isFrameFlag) {
            // Frame mode draws the chosen asset as the background of ivFrame, the frame view above
            // the cells, rather than on the cells themselves.
            if (squareFrameLayout != null) {
                ivFrame.setBackground(new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync(
                                "assets://" + strArrayAssetFrame[position])));
            }
        } else if (isStickerFlag) {
            if (pStickerView != null) {
                pStickerView.loadImages(PhotoCollegeActivity.this,
                        ImageLoader.getInstance().loadImageSync(
                                "assets://" + strArrayAssetStickerLove[position]));
            }

        }
    }

    private void setTextOk() {
    }

    private void setVisibility() {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // red is never assigned in this method: the background colour at the end keeps the red of
        // the last picker colour (0 before one and after a new layout). The red bar sets the border
        // corner radius instead, at half the progress in integer steps: progress 25 gives radius
        // 12, and leaves the background as is.
        if (seekBar.getId() == R.id.redSeekBar) {

            // the red bar controls the corner radius of the view borders
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.TRANSPARENT);
            gd.setCornerRadius(progress / 2);
            gd.setStroke(4, Color.WHITE);
            for (int i = 0; i < mLinearViewArray.length; i++) {
                if (mLinearViewArray[i] != null) {
                    mLinearViewArray[i].setBackground(gd);
                }
            }
            return;
        } else if (seekBar.getId() == R.id.greenSeekBar) {
            // The tooltip follows the thumb: its x is the bar's left padding plus the thumb's left
            // edge. The text is left-padded to three characters, so 7 gets two spaces before it
            // and 42 one.
            green = progress;
            this.thumbRect = seekBar.getThumb().getBounds();
            greenToolTip.setX(seekBar.getPaddingLeft() + thumbRect.left);
            if (progress < 10)
                greenToolTip.setText("  " + green);
            else if (progress < 100)
                greenToolTip.setText(" " + green);
            else greenToolTip.setText(green + "");
        } else if (seekBar.getId() == R.id.blueSeekBar) {
            blue = progress;
            this.thumbRect = seekBar.getThumb().getBounds();
            // Uses the red bar's padding stored in seekBarLeft rather than this bar's own padding.
            blueToolTip.setX(seekBarLeft + thumbRect.left);
            if (progress < 10)
                blueToolTip.setText("  " + blue);
            else if (progress < 100)
                blueToolTip.setText(" " + blue);
            else blueToolTip.setText(blue + "");
        }
        // Moving the green or blue bar repaints the background from the stored red, green and blue.
        llBackground.setBackgroundColor(Color.rgb(red, green, blue));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
