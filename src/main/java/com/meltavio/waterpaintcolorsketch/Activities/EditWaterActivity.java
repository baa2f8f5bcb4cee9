/*
 * Takes the bitmap picked in HomeFragment, prepares filtered versions of it in the background, and
 * lets the user restyle the photo and build a composition that is saved to storage as a JPEG.
 * LoadImageTask runs contrast, tone, blur and blend filters, then an overlay, and keeps the
 * results in shared bitmap fields; it displays the watercolor effect. The effect, blend and sketch
 * handlers later read those fields. Text and sticker views are stacked on photoLayout, and their
 * random ids are kept in viewIds so the handlers can find them again. Saving captures photoLayout,
 * trims away its transparent border and writes a file, then shows a done dialog, which leads to an
 * interstitial ad or the share screen.
 */
package com.meltavio.waterpaintcolorsketch.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.OverlayFilter;
import com.SketchAdapter;
import com.WatercolorEffect;
import com.StickerAdapter;
import com.BitmapFilter;
import com.meltavio.waterpaintcolorsketch.R;
import com.meltavio.waterpaintcolorsketch.Views.AdaptiveBannerAdmob;
import com.meltavio.waterpaintcolorsketch.Views.HorizontalListView;
import com.EditApplication;
import com.HomeFragment;
import com.StickerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.TextStickerView;
import com.ItemView;
import com.EffectCache;
import com.MosaicEffect;
import com.ThumbnailMaker;
import com.FilterRenderer;
import com.BlendAdapter;
import com.BitmapBlurHelper;
import com.BlendFilter;
import com.FontAdapter;
import com.AppConstants;
import com.GrayscaleEffect;
import com.ToneFilter;
import com.EditableItem;
import com.OilPaintEffect;
import com.ImageFilter;
import com.PencilEffect;
import com.ContrastFilter;
import com.CartoonEffect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class EditWaterActivity extends Activity implements OnClickListener {

    /**
     * Absolute path of the most recent save. saveImageToStorage assigns it before the JPEG is
     * written, so it holds the path even when that write fails.
     */
    public static String savedImagePath;

	public LinearLayout blendButton,effectsLayout,sketchButton,flipButton;
    public LinearLayout blendListLayout;
	public SeekBar overlaySeekBar;

	/**
	 * originalBitmap and sourceBitmap both refer to HomeFragment.pickedBitmap. contrastBitmap,
	 * toneBitmap and baseBitmap are the steps of the LoadImageTask pipeline, and effectBitmap is
	 * baseBitmap with the selected overlay applied; the blend handler uses it as its size and
	 * mask.
	 */
	public Bitmap originalBitmap,sourceBitmap,contrastBitmap,toneBitmap,baseBitmap,effectBitmap;
    /**
     * One cache per applyEffect case: oil 0, watercolor 1, pencil 2, cartoon 3, mosaic 4 and
     * grayscale 5, with case 6 also reading grayscaleCache. A cache is filled on the first
     * successful call and returned from then on, whatever source is passed.
     */
    public Bitmap watercolorCache = null, pencilCache = null,cartoonCache = null,
            mosaicCache = null, grayscaleCache = null,oilCache;

	/**
	 * Index into AppConstants.effectIds. It is set from the tapped thumbnail's tag and starts at
	 * 0, so LoadImageTask applies the first overlay.
	 */
	public int selectedEffect = 0;
	public ImageView photoView;
	public ImageView frameImage;
    /**
     * Flip state for photoView: true while it is unmirrored.
     */
    public boolean frontFacing=true;

    /**
     * Handed to each effect constructor in applyEffect, except GrayscaleEffect.
     */
    public EffectCache effectCache;
	/**
	 * Width and height in pixels of each color cell in the text dialog's color grid.
	 */
	public static int swatchSize = 80;

    public GridView colorGrid;

	public ImageView backButton, saveButton,doneButton;
    public FrameLayout photoLayout;

	public LinearLayout detailsLayout, textLayout, stickerButton;

	public HorizontalListView  sketchList,blendList;

    public BitmapFactory.Options decodeOptions;

	/**
	 * Seven sketch thumbnails. The position of a tapped item goes to EffectTask, and EffectTask
	 * maps positions 0 to 6 onto the applyEffect cases with the same numbers.
	 */
	public Integer[] sketchEffects = { R.drawable.pic_eff_0, R.drawable.pic_eff_1,
			R.drawable.pic_eff_2, R.drawable.pic_eff_3, R.drawable.pic_eff_4,
			R.drawable.pic_eff_6, R.drawable.pic_eff_7};

    public ItemView itemView;

	public InputMethodManager inputMethodManager;

    public LinearLayout fontLayout;

    public LinearLayout colorLayout;

	/**
	 * Cycles 0, 1, 2 on each gravity tap: 1 means right-aligned, 2 left-aligned, and 0 centered.
	 * Centered is also the starting state.
	 */
	public int gravityMode = 0;

    public GridView fontGrid;
    public EditText textInput;
    public ImageView gravityButton;
	public StickerAdapter stickerAdapter;

	/**
	 * Rebuilt as a new list each time the sticker dialog opens, then filled by loadStickers.
	 */
	public ArrayList<Integer> stickerIds;

    public Dialog textDialog;

    public ImageView keyboardButton, fontStyleButton, colorButton;

	/**
	 * Null until a font is picked in the text dialog. addTextSticker applies it to each new text
	 * sticker.
	 */
	public Typeface currentTypeface;

    /**
     * Checked for null before each use; when set, setInEdit(false) ends its edit state.
     */
    public EditableItem itemContainer;

	/**
	 * Asset file names. A font grid position indexes straight into this array.
	 */
	public String[] fontFiles = new String[] { "avenirl_roman.otf", "font1.ttf",
			"font2.ttf", "font3.ttf", "font5.ttf", "font6.ttf", "font7.ttf",
			"font8.ttf", "font9.ttf", "font10.TTF", "font11.ttf", "font12.ttf",
			"font14.TTF", "font16.TTF", "font17.ttf", "font18.ttf",
			"font19.ttf", "font20.ttf", "font21.ttf", "font22.ttf", };

	/**
	 * Position 0 is the no-background entry, which the blend list handler treats as clearing
	 * frameImage rather than blending.
	 */
	public Integer[] blendOverlays = {R.drawable.no_bg, R.drawable.overlay1,
			R.drawable.overlay2, R.drawable.overlay3, R.drawable.overlay4,
			R.drawable.overlay5, R.drawable.overlay6, R.drawable.overlay7,
			R.drawable.overlay8, R.drawable.overlay9, R.drawable.overlay10,
			R.drawable.overlay11, R.drawable.overlay12,R.drawable.overlay13,R.drawable.overlay14};


	/**
	 * Color given to text typed in the dialog and to new text stickers; starts as white and is
	 * replaced by a color grid pick.
	 */
	public int textColor = Color.WHITE;
	/**
	 * Created lazily on the first save and then reused for later saves.
	 */
	public InterstitialAd interstitialAd;

    /**
     * Runs a BlendFilter built from the blend bitmap over src with a new FilterRenderer.
     * createFilter returns null on failure, and that null is passed on to setFilter.
     */
    public final Bitmap applyBlend(Bitmap src, Bitmap blend) {
        FilterRenderer renderer = new FilterRenderer(this);
        ImageFilter blendFilter = createFilter(BlendFilter.class, blend);
        renderer.setFilter(blendFilter);
        renderer.setImage(src);
        return renderer.render(src);
    }

    /**
     * Creates the filter by reflection, so filterClass needs an accessible no-argument
     * constructor. Any exception is printed and null is returned instead of a filter.
     */
    public static ImageFilter createFilter(Class<? extends BitmapFilter> filterClass, Bitmap bitmap) {
        try {
            BitmapFilter filter = filterClass.newInstance();
            filter.setBitmap(bitmap);
            return filter;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each call builds its own renderer, so no filter state carries over between calls.
     */
    public final Bitmap applyContrast(Bitmap src) {
        FilterRenderer renderer = new FilterRenderer(this);
        renderer.setFilter(new ContrastFilter());
        renderer.setImage(src);
        return renderer.render(src);
    }

    public final Bitmap applyTone(Bitmap src) {
        FilterRenderer renderer = new FilterRenderer(this);
        renderer.setFilter(new ToneFilter());
        renderer.setImage(src);
        return renderer.render(src);
    }

    /**
     * Same pattern as applyBlend, but the overlay bitmap is the filter input laid over src.
     */
    public final Bitmap applyOverlay(Bitmap src, Bitmap overlay) {
        FilterRenderer renderer = new FilterRenderer(this);
        ImageFilter overlayFilter = createFilter(OverlayFilter.class, overlay);
        renderer.setFilter(overlayFilter);
        renderer.setImage(src);
        return renderer.render(src);
    }

    /**
     * Clears the strip first so repeated calls do not stack items. Each resource is decoded at
     * full size and shrunk by ThumbnailMaker, and its index is stored as the view tag for
     * effectClickListener to read back.
     */
    public final void loadEffectThumbnails() {
        effectsLayout.removeAllViewsInLayout();
        for (int i = 0; i < AppConstants.effectIds.length; i++){
            View view = getLayoutInflater().inflate(R.layout.item_effect, null);
            view.setOnClickListener(effectClickListener);
            ImageView thumb =  view.findViewById(R.id.aItemEffect);
            Bitmap effectBitmap = BitmapFactory.decodeResource(getResources(), AppConstants.effectIds[i]);

            Bitmap temp = ThumbnailMaker.makeThumbnail(effectBitmap,this);
            thumb.setImageBitmap(temp);
            view.setTag(i);
            effectsLayout.addView(view);
        }
    }

    /**
     * Reads the index from the tag, rescales that overlay and lays it over baseBitmap, which is
     * only set once LoadImageTask's background work has run. The overlay is scaled with the
     * photo's width as both sides: for a 1080×1440 photo the overlay becomes 1080×1080.
     */
    private View.OnClickListener effectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedEffect = Integer.parseInt(v.getTag().toString());
            Bitmap temp = BitmapFactory.decodeResource(getResources(),
                    AppConstants.effectIds[selectedEffect]);
            Bitmap effect = Bitmap.createScaledBitmap(temp, originalBitmap.getWidth(), originalBitmap.getWidth(), true);
            effectBitmap = applyOverlay(baseBitmap, effect);
            photoView.setImageBitmap(effectBitmap);
        }
    };

	/**
	 * The layout is inflated and the views are found before LoadImageTask starts, because
	 * onPostExecute writes to photoView. The effect thumbnails then decode on the UI thread while
	 * the pipeline runs in the background.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_editwater);

        decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPurgeable = true;

		saveButton = findViewById(R.id.adSaveWater);
		saveButton.setOnClickListener(this);
		backButton = findViewById(R.id.aBackKey);
		backButton.setOnClickListener(this);

		detailsLayout = findViewById(R.id.aaLinearDetails);

		textLayout = findViewById(R.id.ll_text);
        textLayout.setOnClickListener(this);

        flipButton = findViewById(R.id.ll_Flip);
        flipButton.setOnClickListener(this);

        blendButton = findViewById(R.id.ll_Blend);
        blendList = findViewById(R.id.hl_blend);
        overlaySeekBar = findViewById(R.id.sb_Overlay);
        blendListLayout = findViewById(R.id.ll_blen_list);

		blendButton.setOnClickListener(this);

		stickerButton = findViewById(R.id.ll_sticker);
		stickerButton.setOnClickListener(this);

		//for edit image
		photoView = findViewById(R.id.img_photo);

        frameImage = findViewById(R.id.img_frame);

        // Must be assigned before execute, because doInBackground reads originalBitmap.
        originalBitmap = HomeFragment.pickedBitmap;
        new LoadImageTask().execute();


		findViewById(R.id.aBackKey).setOnClickListener(this);
		findViewById(R.id.btn_effect).setOnClickListener(this);
		findViewById(R.id.btn_text).setOnClickListener(this);
		findViewById(R.id.btn_done).setOnClickListener(this);

		sketchButton = findViewById(R.id.ll_Sketch);
		sketchButton.setOnClickListener(this);

		sketchList = findViewById(R.id.hl_sketch);
		effectsLayout = findViewById(R.id.ll_effects);

        loadEffectThumbnails();

		// A tap on the photo area outside any item takes the current item out of edit mode.
		photoLayout = findViewById(R.id.rl_photo);
        photoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemContainer != null)
                    itemContainer.setInEdit(false);
            }
        });

		setupBanner();
	}

	/**
	 * Ids of every sticker and text sticker added to photoLayout. hideAllControls and the sticker
	 * listeners look views up in the layout by these ids.
	 */
	public ArrayList<Integer> viewIds = new ArrayList<Integer>();

    /**
     * Returns the cached result for the index when there is one; otherwise it computes the effect
     * from src and stores it. Any Throwable, including OutOfMemoryError, is caught: the method
     * returns src unchanged and the cache stays null, so the next call tries again. An index
     * outside 0 to 6 returns src itself.
     */
    public Bitmap applyEffect(Bitmap src, int selectedEffect) {
        Bitmap result = src;
        switch (selectedEffect) {
            case 0:
                // The effect object is built even when the cached bitmap ends up being returned.
                OilPaintEffect oilPaintEffect = new OilPaintEffect(this,effectCache);
                if(oilCache != null)
                    result =  oilCache;
                else
                {
                    try{
                        result = oilPaintEffect.apply(src);
                        oilCache = result;
                    }catch (Throwable e){
                        e.printStackTrace();
                        result = src;
                    }
                }
                break;
            case 1:
                WatercolorEffect watercolorEffect = new WatercolorEffect(this,effectCache);
                if(watercolorCache != null)
                    result =  watercolorCache;
                else
                {
                    try{
                        result = watercolorEffect.apply(src);
                        watercolorCache = result;
                    }catch (Throwable e){
                        e.printStackTrace();
                        result = src;
                    }
                }
                break;
            case 2:
                PencilEffect pencilEffect = new PencilEffect(this,effectCache);
                if(pencilCache != null)
                    result =  pencilCache;
                else
                    try{
                        result = pencilEffect.apply(src);
                        pencilCache = result;
                    }catch (Throwable e){
                        e.printStackTrace();
                        result = src;
                    }
                break;
            case 3:
                CartoonEffect cartoonEffect = new CartoonEffect(this,effectCache);
                if(cartoonCache != null)
                    result =  cartoonCache;
                else
                    try{
                        result = cartoonEffect.apply(src);
                        cartoonCache = result;
                    }catch (Throwable e){
                        e.printStackTrace();
                        result = src;
                    }
                break;
            case 4:
                MosaicEffect mosaicEffect = new MosaicEffect(this, effectCache);
                if(mosaicCache != null)
                    result =  mosaicCache;
                else
                    try{
                        result = mosaicEffect.apply(src);
                        mosaicCache = result;
                    }catch (Throwable e){
                        e.printStackTrace();
                        result = src;
                    }
                break;
            case 5:
                GrayscaleEffect grayscaleEffect = new GrayscaleEffect();
                if(grayscaleCache != null)
                    result =  grayscaleCache;
                else
                    try{
                        result = grayscaleEffect.apply(src);
                        grayscaleCache = result;
                    }catch (Throwable e){
                        e.printStackTrace();
                        result = src;
                    }
                break;
            // Sepia is recomputed on every call from the shared grayscale image, so cases 5 and 6
            // fill and reuse the same cache.
            case 6:
                if(grayscaleCache != null)
                    result =  applySepia(grayscaleCache);
                else
                    try{
                        grayscaleCache = new GrayscaleEffect().apply(src);
                        result = applySepia(grayscaleCache);
                    }catch (Throwable e){
                        e.printStackTrace();
                        result = src;
                    }
                break;
        }
        return result;
    }

	/**
	 * Opened with request code 3.
	 */
	public void openShareActivity() {

        Intent intent = new Intent(getApplicationContext(), ShareImageActivity.class);
        startActivityForResult(intent, 3);
	}

	/**
	 * Only request code 2 is inspected. For that code, data must be non-null, because
	 * getBooleanExtra is called on it directly.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) {
			if (data.getBooleanExtra("isSave", false)) {
				String path = data.getStringExtra("ImagePath");
			}
			return;
		}
	}

    /**
     * Looks up each id from viewIds inside the given layout and hides the control handles of
     * stickers and text stickers. It is called before a save so that the handles are hidden when
     * the layout is captured. An id that is not in the layout yields null, which neither
     * instanceof check matches.
     */
    public final void hideAllControls(FrameLayout layout) {
		for (int i = 0; i < viewIds.size(); i++) {
			View view = layout.findViewById(viewIds.get(i));

			if (view instanceof StickerView) {
				((StickerView) view).setControlItemsHidden(true);
			}
			if (view instanceof TextStickerView) {
				((TextStickerView) view).setControlItemsHidden(true);
			}

		}
	}

	/**
	 * Closes the first visible panel, checked in this order: sketch list, blend list, effects
	 * strip. The exit confirmation appears only when none of them is showing, and Yes finishes
	 * without saving.
	 */
	@Override
	public void onBackPressed() {
		if (sketchList.getVisibility() == View.VISIBLE) {
			sketchList.setVisibility(View.GONE);
		} else if (blendListLayout.getVisibility() == View.VISIBLE) {
			blendListLayout.setVisibility(View.GONE);
		} else if (findViewById(R.id.scroll_effects).getVisibility() == View.VISIBLE) {
			findViewById(R.id.scroll_effects).setVisibility(View.GONE);
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage("Do you want to exit without saving image?")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							}).setNegativeButton(android.R.string.no, null).show();
		}
	}

	/**
	 * Most panel buttons hide the other panels first, so at most one of the sketch list, the blend
	 * list and the effects strip is visible after the tap.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.adSaveWater:
                // Handles and edit state are cleared before SaveTask starts, because its
                // onPreExecute captures the layout right away on this thread.
                hideAllControls(photoLayout);
                if (itemContainer != null)
                    itemContainer.setInEdit(false);
				new SaveTask().execute();
				break;
			case R.id.aBackKey:
				finish();
				break;
			case R.id.btn_effect:
				blendListLayout.setVisibility(View.GONE);
				sketchList.setVisibility(View.GONE);
				findViewById(R.id.scroll_effects).setVisibility(View.VISIBLE);
				break;
			case R.id.btn_text:
				blendListLayout.setVisibility(View.GONE);
				sketchList.setVisibility(View.GONE);
				findViewById(R.id.scroll_effects).setVisibility(View.GONE);
				break;
			case R.id.ll_text:
                blendListLayout.setVisibility(View.GONE);
                sketchList.setVisibility(View.GONE);
                if (itemContainer != null)
                    itemContainer.setInEdit(false);
                showTextDialog();
                break;
			case R.id.ll_sticker:
                blendListLayout.setVisibility(View.GONE);
                sketchList.setVisibility(View.GONE);
                showStickerDialog();
                break;

            // Stores a full, untrimmed render of photoLayout, stickers included, on the
            // application object.
            case R.id.btn_done:
                blendListLayout.setVisibility(View.GONE);
                sketchList.setVisibility(View.GONE);
                findViewById(R.id.scroll_effects).setVisibility(View.GONE);
                ((EditApplication) this.getApplication()).editedBitmap = captureLayout();
                break;
            // The adapter and both listeners are created again on every tap of the Blend button.
            case R.id.ll_Blend:
                blendListLayout.setVisibility(View.VISIBLE);
                sketchList.setVisibility(View.GONE);
                findViewById(R.id.scroll_effects).setVisibility(View.GONE);

                BlendAdapter blendAdapter = new BlendAdapter(this,blendOverlays);
                blendList.setAdapter(blendAdapter);

                blendList
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // Draws the scaled overlay first, then effectBitmap with DST_IN,
                                // so the overlay is kept only where effectBitmap has alpha and
                                // effectBitmap's own colors are dropped. The result is shown in
                                // frameImage with an alpha of 70 out of 255, about 27% opacity.
                                if (position != 0) {
                                    Bitmap temp = BitmapFactory.decodeResource(getResources(),
                                            blendOverlays[position]);
                                    Bitmap blend = Bitmap.createScaledBitmap(temp,
                                            effectBitmap.getWidth(), effectBitmap.getHeight(), true);
                                    int width = effectBitmap.getWidth();
                                    int height = effectBitmap.getHeight();
                                    Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                                    Canvas comboImage = new Canvas(dest);
                                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                                    comboImage.drawBitmap(blend, 0f, 0f, null);
                                    comboImage.drawBitmap(effectBitmap, 0f, 0f, paint);
                                    paint.setXfermode(null);
                                    frameImage.setImageBitmap(dest);
                                    frameImage.setAlpha(70);
                                } else
                                    frameImage.setImageResource(0);
                            }
                        });
                overlaySeekBar
                        .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                // The seek bar adds to a base of 70: progress 0 gives 70, the same
                                // as a fresh blend pick, and progress 100 gives 170 out of 255.
                                int percent = overlaySeekBar.getProgress();
                                frameImage.setAlpha(percent + 70);
                            }
                        });

                break;
            // Rotating 180 degrees about the Y axis mirrors photoView left to right, and 360 shows
            // it unmirrored again. Only photoView turns; frameImage and the stickers stay as they
            // are.
            case R.id.ll_Flip:
                blendListLayout.setVisibility(View.GONE);
                if(frontFacing){
                    photoView.setRotationY(180);
                    frontFacing=false;
                }else{
                    photoView.setRotationY(360);
                    frontFacing=true;
                }

                break;
            // A fresh EffectTask is created on each item tap, so each tap shows its own progress
            // dialog.
            case R.id.ll_Sketch:
                sketchList.setVisibility(View.VISIBLE);
                blendListLayout.setVisibility(View.GONE);
                findViewById(R.id.scroll_effects).setVisibility(View.GONE);
                SketchAdapter sketchAdapter = new SketchAdapter(this,sketchEffects);
                sketchList.setAdapter(sketchAdapter);

                sketchList
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                EffectTask task = new EffectTask(position);
                                task.execute();
                            }
                        });
                break;
			default:
				break;
		}
	}

    /**
     * Each output channel is a weighted sum of the input R, G and B. A gray pixel (100,100,100)
     * becomes about R 135, G 120, B 94, and sums above 255 are clamped. The alpha row passes alpha
     * through unchanged.
     */
    public Bitmap applySepia(Bitmap bm) {

        ColorMatrix cm = new ColorMatrix();
        float a = .393f;
        float b = .769f;
        float c = .189f;
        float ap = .349f;
        float bp = .686f;
        float cp = .168f;
        float as = .272f;
        float bs = .534f;
        float cs = .131f;
        float[] mat = new float[]{
                a, b, c, 0, 0,
                ap, bp, cp, 0, 0,
                as, bs, cs, 0, 0,
                0, 0, 0, 1, 0,
        };

        cm.set(mat);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        // The input is copied to a mutable ARGB_8888 bitmap and drawn onto itself through the
        // filter, so the bitmap passed in, for example grayscaleCache, stays gray.
        Bitmap bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(f);

        Canvas myCanvas = new Canvas(bitmap);
        myCanvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmap;
    }

    /**
     * The ad unit id comes from a string resource, and loading starts at once. Only dismissal does
     * anything: it opens the share screen. When no ad has loaded, showDoneDialog checks isAdLoaded
     * and opens the share screen directly instead.
     */
    public void loadInterstitial(final Context context){
        interstitialAd = new InterstitialAd(context,context.getResources().getString(R.string.fb_interestial_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {}

            @Override
            public void onAdLoaded(Ad ad) {}

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onInterstitialDisplayed(Ad ad) {}

            @Override
            public void onInterstitialDismissed(Ad ad) {
                openShareActivity();
            }

            @Override
            public void onLoggingImpression(Ad ad) {}
        });
        interstitialAd.loadAd();
    }

    /**
     * Shows a full-screen progress dialog, builds the filtered bitmaps in the background, then
     * displays the watercolor result and closes the dialog.
     */
    public class LoadImageTask extends AsyncTask<String,String,String> {
        public Dialog progressDialog;
        public Bitmap result;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(EditWaterActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.progress_dialog);
            progressDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            // sourceBitmap is the same object as originalBitmap, not a copy.
            sourceBitmap = originalBitmap;
            contrastBitmap = applyContrast(sourceBitmap);
            toneBitmap = applyTone(contrastBitmap);
            // The tone image blurred with radius 12 becomes the blend layer over the contrast
            // output, not over the tone output.
            Bitmap blend = BitmapBlurHelper.blur(toneBitmap,12);
            baseBitmap = applyBlend(contrastBitmap, blend);
            Bitmap temp = BitmapFactory.decodeResource(getResources(),
                    AppConstants.effectIds[selectedEffect]);
            Bitmap effect = Bitmap.createScaledBitmap(temp, originalBitmap.getWidth(), originalBitmap.getWidth(), true);
            effectBitmap = applyOverlay(baseBitmap, effect);
            // The displayed result is the watercolor effect of the picked bitmap, which also fills
            // watercolorCache. effectBitmap is kept only for the effect and blend handlers.
            result = applyEffect(HomeFragment.pickedBitmap,1);
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            photoView.setImageBitmap(result);
            progressDialog.dismiss();
        }
    }

	/**
	 * Renders photoLayout and all its children at the layout's current size. The layout must
	 * already have been measured, because a width or height of 0 makes createBitmap throw.
	 */
	public Bitmap captureLayout(){
		Bitmap trimmedBitmap = Bitmap.createBitmap(photoLayout.getWidth(),
				photoLayout.getHeight(), Bitmap.Config.ARGB_8888);
		photoLayout.draw(new Canvas(trimmedBitmap));
		return trimmedBitmap;
	}

	// Captures the photo layout and crops away the fully transparent border
	public final Bitmap captureTrimmedPhoto() {
		// The drawing cache is enabled only long enough to copy it; the copy is taken before the
		// cache is disabled again.
		photoLayout.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(photoLayout.getDrawingCache());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			bitmap.setConfig(Bitmap.Config.ARGB_8888);
		}
		photoLayout.setDrawingCacheEnabled(false);
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		// left and top start at the far edge and shrink to the first content column and row. right
		// and bottom hold distances from the right and bottom edges (width - 1 - x and height - 1 - y), so
		// they also start at their maximum and shrink.
		int top = height;
		int bottom = top;
		int left = width;
		int right = left;
		// Scans column by column with one getPixel call per pixel. Only a pixel whose ARGB value
		// is exactly 0 counts as empty.
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				if (bitmap.getPixel(x, y) != 0) {
					if (x < left) {
						left = x;
					}
					if (width - 1 - x < right) {
						right = width - 1 - x;
					}
					if (y < top) {
						top = y;
					}
					if (height - 1 - y < bottom) {
						bottom = height - 1 - y;
					}
				}
			}
		}
		Log.d("Trimed bitmap", "left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom);
		// Example: width 100 with content in columns 5 to 89 gives left 5 and right 100 - 1 - 89 = 10,
		// so the crop starts at x 5 and is 100 - 5 - 10 = 85 pixels wide. If every pixel is 0,
		// left and right both stay at width, the computed width is negative and createBitmap
		// throws IllegalArgumentException.
		return Bitmap.createBitmap(bitmap, left, top, width - left - right, height - top - bottom);
	}

	public class SaveTask extends AsyncTask<Void, Integer, Boolean> {

		public ProgressDialog progressDialog;
		public Bitmap trimmedBitmap;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// The photo is captured here, on the UI thread, as it stands at the tap; only the
			// file is written in the background.
			trimmedBitmap = captureTrimmedPhoto();
			// The ad starts loading during the save and the 2 second wait, so it may be ready by
			// the time the done dialog appears.
			if (interstitialAd == null){
				loadInterstitial(EditWaterActivity.this);
			}

			progressDialog = new ProgressDialog(EditWaterActivity.this);
			progressDialog.setMessage("Saving Image");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		public Boolean doInBackground(Void... params) {

			// Runs on a worker thread and returns whether the JPEG was written.
			return saveImageToStorage(trimmedBitmap);
		}

		@Override
		public void onPostExecute(final Boolean result) {
			super.onPostExecute(result);
			// The progress dialog stays up for 2 seconds after saving finishes, then the done
			// dialog appears, or a toast when the image could not be written.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					if (result) {
						showDoneDialog();
					} else {
						Toast.makeText(EditWaterActivity.this, "Image not saved", Toast.LENGTH_LONG).show();
					}
				}
			}, 2000);
		}
	}

	// saves the bitmap as a JPEG in the app folder on external storage; returns whether it was written
    public final boolean saveImageToStorage(Bitmap bitmap) {
		Log.v("TAG", "saveImageInCache is called");

		//  create  a  new  folder  on  this  location
		File dirPath = Environment.getExternalStorageDirectory();
        // The folder sits under the external storage root. mkdirs returns false and changes
        // nothing when the folder already exists.
        File dir = new File(dirPath.getAbsolutePath() + "/" + AppConstants.folderName);
		dir.mkdirs();

		Calendar c = Calendar.getInstance();
        // Names resolve to the second, so two saves within the same second produce the same name,
        // and the second save overwrites the first file.
        DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String formattedDate = df.format(c.getTime());

        String ImageName = AppConstants.filePrefix + formattedDate + ".jpeg";

		File file = new File(dir, ImageName);
		file.renameTo(file);

        // Only used for the log line below.
        String cacheUri = "file://" + dirPath.getAbsolutePath() + "/" + AppConstants.folderName + "/" + ImageName;
        savedImagePath = dirPath.getAbsolutePath() + "/" + AppConstants.folderName + "/" + ImageName;

		Log.d("cache uri=", cacheUri);

		try {
			OutputStream outStream = new FileOutputStream(file);
			// Quality is 100. The media scan is still broadcast after the stream closes, and the
			// compress result is what gets returned.
			boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();

			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
			sendBroadcast(mediaScanIntent);
			return written;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

    /**
     * Builds a fully opaque color, with h in degrees and s and v between 0 and 1.
     */
    public static int toColor(float h, float s, float v) {
        return Color.HSVToColor(255, new float[]{h, s, v});
    }
    /**
     * Hues run from 0 to 360 in steps of 20, giving 19 hues; 0 and 360 are the same red, so red
     * appears twice in each hue loop. The loops add 19 pure colors, 57 lighter tints at saturation
     * 0.25, 0.5 and 0.75, and 38 darker shades at value 0.5 and 0.75, then a gray ramp that starts
     * at black and rises in steps of 0.1.
     */
    public static ArrayList buildColorList() {
        ArrayList list = new ArrayList();
        for (int i = 0; i <= 360; i += 20) {
            list.add(toColor(i, 1f, 1f));
        }
        for (int i = 0; i <= 360; i += 20) {
            for (float d = 0.25f; d < 1f; d += 0.25f) {
                list.add(toColor(i, d, 1f));
            }
        }
        for (int i = 0; i <= 360; i += 20) {
            list.add(toColor(i, 1f, 0.5f));
            list.add(toColor(i, 1f, 0.75f));
        }
        for (float d = 0f; d <= 1f; d += 0.1f) {
            list.add(toColor(0f, 0f, d));
        }
        return list;
    }
	/// add text on img dialog
    public void showTextDialog() {
        // Builds a new dialog on each call, so none of its state carries over except the activity
        // fields currentTypeface, textColor and gravityMode.
        textDialog = new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.activity_add_text);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard as soon as the dialog is set up.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // Receives the same typeface, color and gravity changes as textInput.
        final TextView previewText = new TextView(this);

        textInput = textDialog.findViewById(R.id.aEditText);
        textInput.requestFocus();

        fontLayout = textDialog.findViewById(R.id.lyfontlist);
        fontLayout.setVisibility(View.GONE);

        fontGrid = textDialog.findViewById(R.id.ddFontList);
        final FontAdapter fontAdapter = new FontAdapter(this, fontFiles);
        fontGrid.setAdapter(fontAdapter);

        fontGrid.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The typeface is loaded from assets by the grid position.
                currentTypeface = Typeface.createFromAsset(getAssets(),
                        fontFiles[position]);
                textInput.setTypeface(currentTypeface);
                previewText.setTypeface(currentTypeface);
            }
        });

        colorLayout = textDialog.findViewById(R.id.lycolorlist);
        colorLayout.setVisibility(View.GONE);

        colorGrid = textDialog.findViewById(R.id.aaColorList);

        // Each color is boxed as an Integer. The adapter shows it as the background of an empty
        // text cell of swatchSize by swatchSize pixels.
        final ArrayList<Integer> list = buildColorList();
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(
                getApplicationContext(),
                android.R.layout.simple_list_item_1,
                list) {
            @Override
            public View getView (int position, View convertView, ViewGroup parent){
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setBackgroundColor(list.get(position));
                view.setText("");
                view.setLayoutParams(new GridView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                GridView.LayoutParams params = (GridView.LayoutParams) view.getLayoutParams();
                params.width = swatchSize;
                params.height = swatchSize;
                view.setLayoutParams(params);
                view.requestLayout();
                return view;
            }
        };
        colorGrid.setAdapter(adapter);
        colorGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is the Integer color itself, taken from the adapter.
                textColor = (Integer) parent.getItemAtPosition(position);
                textInput.setTextColor(textColor);
                previewText.setTextColor(textColor);
            }
        });

        // The keyboard, font and color buttons switch between three exclusive states: keyboard,
        // font panel or color panel.
        keyboardButton = textDialog.findViewById(R.id.iv_keyboard);
        keyboardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager largeImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                largeImm.showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
                fontLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
            }
        });

        fontStyleButton = textDialog.findViewById(R.id.iv_fontstyle);
        fontStyleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                fontLayout.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.GONE);
                InputMethodManager lImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                lImm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            }
        });

        colorButton = textDialog.findViewById(R.id.iv_color);
        colorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager lImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                lImm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                colorLayout.setVisibility(View.VISIBLE);
                fontLayout.setVisibility(View.GONE);
            }
        });

        gravityButton = textDialog.findViewById(R.id.iv_gravity);
        // Each tap moves to the next alignment, center to right to left and back to center. The
        // icon shows the alignment that has just been applied.
        gravityButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gravityMode == 0) {
                    gravityMode = 1;
                    gravityButton.setImageDrawable(getResources()
                            .getDrawable(R.drawable.ic_alignright));
                    textInput.setGravity(Gravity.RIGHT);
                    previewText.setGravity(Gravity.RIGHT);
                } else if (gravityMode == 1) {
                    gravityButton.setImageDrawable(getResources()
                            .getDrawable(R.drawable.ic_alignleft));
                    textInput.setGravity(Gravity.LEFT);
                    previewText.setGravity(Gravity.LEFT);
                    gravityMode = 2;
                } else if (gravityMode == 2) {
                    gravityMode = 0;
                    gravityButton.setImageDrawable(getResources()
                            .getDrawable(R.drawable.ic_aligncenter));
                    textInput.setGravity(Gravity.CENTER);
                    previewText.setGravity(Gravity.CENTER);
                }
            }
        });


        doneButton = textDialog.findViewById(R.id.iv_done);
        TextView output = textDialog.findViewById(R.id.aEnteredText);
        output.setDrawingCacheEnabled(true);
        // The sticker takes currentTypeface and textColor from the fields inside addTextSticker;
        // the alignment chosen in the dialog is not passed to it.
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textInput.setTypeface(currentTypeface);
                textInput.setTextColor(textColor);
                textInput.setGravity(Gravity.CENTER);

                addTextSticker(photoLayout,textInput.getText().toString());
                textDialog.dismiss();
            }
        });
        // Back cancels the dialog only when the key is released and the press was not canceled,
        // and returning true consumes the event.
        textDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    textDialog.cancel();
                    return true;
                }
                return false;
            }

        });
        textDialog.show();

        // The window attributes are copied from the window that show() has just displayed, then
        // set back with both dimensions at MATCH_PARENT.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }
    /**
     * Appends 30 drawable ids in order, so a grid position maps to emoji number position + 1.
     * stickerIds must be non-null, and each call adds all 30 again.
     */
    public final void loadStickers(){
        stickerIds.add(R.drawable.emoji_1);
        stickerIds.add(R.drawable.emoji_2);
        stickerIds.add(R.drawable.emoji_3);
        stickerIds.add(R.drawable.emoji_4);
        stickerIds.add(R.drawable.emoji_5);
        stickerIds.add(R.drawable.emoji_6);
        stickerIds.add(R.drawable.emoji_7);
        stickerIds.add(R.drawable.emoji_8);
        stickerIds.add(R.drawable.emoji_9);
        stickerIds.add(R.drawable.emoji_10);
        stickerIds.add(R.drawable.emoji_11);
        stickerIds.add(R.drawable.emoji_12);
        stickerIds.add(R.drawable.emoji_13);
        stickerIds.add(R.drawable.emoji_14);
        stickerIds.add(R.drawable.emoji_15);
        stickerIds.add(R.drawable.emoji_16);
        stickerIds.add(R.drawable.emoji_17);
        stickerIds.add(R.drawable.emoji_18);
        stickerIds.add(R.drawable.emoji_19);
        stickerIds.add(R.drawable.emoji_20);
        stickerIds.add(R.drawable.emoji_21);
        stickerIds.add(R.drawable.emoji_22);
        stickerIds.add(R.drawable.emoji_23);
        stickerIds.add(R.drawable.emoji_24);
        stickerIds.add(R.drawable.emoji_25);
        stickerIds.add(R.drawable.emoji_26);
        stickerIds.add(R.drawable.emoji_27);
        stickerIds.add(R.drawable.emoji_28);
        stickerIds.add(R.drawable.emoji_29);
        stickerIds.add(R.drawable.emoji_30);
    }

	///addsticker dialog

    public void showStickerDialog() {
        // Translucent dialog that closes on a touch outside it or on its back key.
        final Dialog stickerDialog = new Dialog(this, android.R.style.Theme_Translucent);
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.sticker_dialog);
        stickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        stickerDialog.setCanceledOnTouchOutside(true);

        stickerDialog.findViewById(R.id.aBackKey)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        stickerDialog.dismiss();
                    }
                });


        // A new list on each opening keeps loadStickers from adding duplicate entries.
        stickerIds = new ArrayList<Integer>();
        GridView group = stickerDialog.findViewById(R.id.ddGridSticker);
        loadStickers();
        stickerAdapter = new StickerAdapter(getApplicationContext(), stickerIds);

        group.setAdapter(stickerAdapter);

        group.setOnItemClickListener(new OnItemClickListener() {
            // When selecting an item
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked sticker goes onto photoLayout, and the dialog closes after one pick.
                addSticker(photoLayout, stickerIds.get(position));
                stickerDialog.dismiss();
            }
        });

        stickerDialog.show();
    }

	/**
	 * Gives the new view a random id and records it in viewIds so it can be looked up later, then
	 * adds it on top of the layout.
	 */
	public void addSticker(final FrameLayout layout, int resId) {
		final StickerView sticker = new StickerView(EditWaterActivity.this);
		Random rand = new Random(); //instance of random class
		int int_random = rand.nextInt(); //random id for the new view
		// x - 2x equals -x, so -5 becomes 5. For Integer.MIN_VALUE, x * 2 overflows to 0, so the
		// value stays negative.
		if (int_random < 0)
			int_random = int_random - (int_random * 2);

		sticker.setId(int_random);

		viewIds.add(int_random);

		sticker.setImageResource(resId);

		// Hides the controls of the sticker whose id matches. A null view, from an id that is not
		// in this layout, throws inside the try and is ignored.
		sticker.setOnItemSelectedListener(new ItemView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int id) {
				View view;
				for (int i = 0; i < viewIds.size(); i++) {
					view = layout.findViewById(viewIds.get(i));
					try {
						if (view.getId() == id && view instanceof StickerView) {
							((StickerView) view).setControlItemsHidden(true);
						}
					} catch (Exception e) {

					}
				}
			}
		});

		// Hides the controls of every StickerView first, then shows them again only on the touched
		// one, so one sticker at a time shows handles. Text stickers are not affected here.
		sticker.setOnItemTouchListener(new ItemView.OnItemTouchListener() {
			@Override
			public void onItemTouched(int id) {
				View view;
				for (int i = 0; i < viewIds.size(); i++) {
					view = layout.findViewById(viewIds.get(i));
					if (view instanceof StickerView) {
						((StickerView) view).setControlItemsHidden(true);
					}
					try {
						if (view.getId() == id && view instanceof StickerView) {
							((StickerView) view).setControlItemsHidden(false);
						}
					} catch (Exception e) {

					}
				}
			}
		});
		// A plain click brings the handles back on this sticker without hiding the others.
		sticker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sticker.setControlItemsHidden(false);
			}
		});

		// A FrameLayout draws later children above earlier ones, so each new sticker appears on
		// top.
		layout.addView(sticker);
	}

	/**
	 * Same id scheme and listeners as addSticker, but the text view gets the current typeface and
	 * color before it is added.
	 */
	public void addTextSticker(final FrameLayout layout, String text) {
		final TextStickerView sticker = new TextStickerView(EditWaterActivity.this);
		Random rand = new Random(); //instance of random class
		int int_random = rand.nextInt(); //random id for the new view
		if (int_random < 0)
			int_random = int_random - (int_random * 2);
		sticker.setTypeface(currentTypeface);
		sticker.setTextColor(textColor);

		sticker.setId(int_random);

		viewIds.add(int_random);

		sticker.setText(text);

		sticker.setOnItemSelectedListener(new ItemView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int id) {
				View view;
				for (int i = 0; i < viewIds.size(); i++) {
					view = layout.findViewById(viewIds.get(i));
					try {
						if (view.getId() == id && view instanceof TextStickerView) {
							((TextStickerView) view).setControlItemsHidden(true);
						}
					} catch (Exception e) {

					}
				}
			}
		});

		// The outer try wraps the whole loop; the inner one catches the call on a null view for an
		// id that is missing from the layout.
		sticker.setOnItemTouchListener(new ItemView.OnItemTouchListener() {

			@Override
			public void onItemTouched(int id) {
				View view;
				try {
					for (int i = 0; i < viewIds.size(); i++) {
						view = layout.findViewById(viewIds.get(i));
						if (view instanceof TextStickerView) {
							((TextStickerView) view).setControlItemsHidden(true);
						}
						try {
							if (view.getId() == id && view instanceof TextStickerView) {
								((TextStickerView) view).setControlItemsHidden(false);
							}
						} catch (Exception e) {

						}
					}
				} catch (Exception e) {
				}
			}
		});

		sticker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sticker.setControlItemsHidden(false);
			}
		});

		layout.addView(sticker);
	}

    /**
     * Shows the loading view while the banner loads and hides it again through the banner's
     * callbacks.
     */
    public void setupBanner(){

        AdaptiveBannerAdmob adaptiveBanner = findViewById(R.id.adptivebanner);
        adaptiveBanner.setLoading(new AdaptiveBannerAdmob.LoadingListener() {
            @Override
            public void showLoading() {
                findViewById(R.id.dLoading).setVisibility(View.VISIBLE);
            }

            @Override
            public void hideLoading() {
                findViewById(R.id.dLoading).setVisibility(View.GONE);
            }
        });
    }

	/**
	 * OK shows the interstitial if it has loaded, and its dismiss callback then opens the share
	 * screen; otherwise the share screen opens at once. Either way the done dialog is dismissed.
	 */
	public void showDoneDialog() {
        final Dialog doneDialog = new Dialog(this, android.R.style.Theme_Translucent);
        doneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        doneDialog.setContentView(R.layout.dialog_done);
        doneDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        doneDialog.setCanceledOnTouchOutside(true);
        Button ok = doneDialog.findViewById(R.id.delete_ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()){
                    interstitialAd.show();
                }else{
                    openShareActivity();
                }
                doneDialog.dismiss();
            }
        });
        doneDialog.show();
    }

    // applies the chosen sketch effect in the background

    public class EffectTask extends AsyncTask<String, String, Bitmap> {
        /**
         * Shows the same full-screen progress dialog as LoadImageTask and closes it in
         * onPostExecute.
         */
        public Dialog progressDialog;
        /**
         * Shadows the activity's selectedEffect, so the overlay index used by effectClickListener
         * does not change.
         */
        public final int selectedEffect;
        /**
         * Set in onPreExecute on the UI thread to the original picked bitmap, not the filtered
         * base, before doInBackground reads it.
         */
        public Bitmap sourceBitmap;

        public EffectTask(int selectedEffect){
            this.selectedEffect = selectedEffect;
        }
        @Override
        public Bitmap doInBackground(String... strings) {
            // Positions 0 to 6 go to the applyEffect case with the same number. Any other position
            // returns null, and onPostExecute then clears photoView.
            switch (selectedEffect){
                case 0:
                    return applyEffect(sourceBitmap,0);
                case 1:
                    return applyEffect(sourceBitmap,1);
                case 2:
                    return applyEffect(sourceBitmap,2);
                case 3:
                    return applyEffect(sourceBitmap,3);
                case 4:
                    return applyEffect(sourceBitmap,4);
                case 5:
                    return applyEffect(sourceBitmap,5);
                case 6:
                    return applyEffect(sourceBitmap,6);
                default: return null;
            }

        }

        @Override
        public void onPostExecute(Bitmap bmp) {
            photoView.setImageBitmap(bmp);
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            progressDialog = new Dialog(EditWaterActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.progress_dialog);
            progressDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            progressDialog.show();
            sourceBitmap = HomeFragment.pickedBitmap;
        }
    }

	/**
	 * Releases the interstitial only when one has been created.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (interstitialAd != null)
		interstitialAd.destroy();
	}
}
