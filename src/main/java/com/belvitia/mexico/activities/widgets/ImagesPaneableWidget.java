/*
 * Runs a looping slideshow on two stacked background layers, vgFondo1 and vgFondo2, each sized to
 * the screen height and panned sideways while it fades in and out. Images come from
 * imagesPaneables, which is filled from home items or a language-based fallback pair, and
 * getNextImagePaneable hands them out in round-robin order to both layers' animation listeners.
 * The end of layer 2's pan restarts layer 1 with the next image, and the end of layer 2's whole
 * set restarts layer 2, so the layers keep alternating until stop() or release(). Each layer's
 * fade-in refreshes the info box, destination URL and background for its image, and the info
 * button reports the item of whichever layer is on screen. The list must be filled after
 * construction and before start().
 */
package com.belvitia.mexico.activities.widgets;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.DestinyActivity;
import com.belvitia.mexico.system.Lang;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.util.ViewUtils;
import com.belvitia.mexico.web.ws.data.HomeItem;

import java.util.ArrayList;

public class ImagesPaneableWidget extends AppWidget {
	
	/**
	 * Length of every fade in and out, in milliseconds; the 16000 and 14000 offsets below assume
	 * fades of this length.
	 */
	private static final int MILIS_VEL_ALPHA = 2000;
	/**
	 * Pan duration of 18 s, also layer 2's fade-out offset. Layer 1's 16000 fade-out offset and the
	 * 14000 restart offset are timed against this value and MILIS_VEL_ALPHA, so changing one shifts
	 * when the two layers overlap.
	 */
	private static final int MILIS_VEL_TRANSLATION = 1000 * 18;//1000 ms * segundos;
	
	protected ImageView ivBtnInfo = null;
	protected ViewGroup vgBtnInfo = null;
	protected RelativeLayout vgFondo1 = null;
	protected RelativeLayout vgFondo2 = null;
	protected AnimationSet animSet1 = null;
	protected AnimationSet animSet2 = null;
	protected AnimationSet animSetStart = null;
	protected AlphaAnimation alphaAnimEnd1 = null;
	protected AlphaAnimation alphaAnimEnd2 = null;
	/**
	 * Screen width and layer size in pixels, set once in inicializarGUI; the pan distance is
	 * wFondo minus wPaintalla.
	 */
	protected int wPaintalla = 0;
	protected int wFondo = 0;
	protected int hFondo = 0;
	/**
	 * Shared by both layers and walked in a cycle; it must hold at least one entry before start(),
	 * since getNextImagePaneable reads index 0 of it.
	 */
	protected final ArrayList<ImagePaneable> imagesPaneables = new ArrayList<ImagePaneable>();
	/**
	 * Index of the image last handed out; it starts at -1 so the first getNextImagePaneable call
	 * yields 0.
	 */
	protected int actualImage = -1;
	/**
	 * Indices of the images loaded into vgFondo1 and vgFondo2, copied from actualImage right after
	 * each load; initInfoButton and the info button read them.
	 */
	protected int positionImageF1 = 0;
	protected int positionImageF2 = 0;
	protected OnInfoButtonClickListener onInfoButtonClickListener = null;
	protected TextView txtInfoBoxTitle = null; 
	protected TextView txtInfoBoxText = null;
	protected ImageView btnDestino = null;
	/**
	 * Set in initInfoButton from the item on screen and read by the destination button.
	 */
	protected String urlDestino = null;
	/**
	 * Set by stop() and cleared by start(): clearing layer 2's animation fires its end listener,
	 * which then leaves the stopped widget alone.
	 */
	protected boolean stopped = false;
	
	
	/**
	 * Looks up the views and builds every animation at once, so the activity's layout with
	 * vgFondo1, vgFondo2 and the info button must already be set.
	 */
	public ImagesPaneableWidget(Activity activity) {
		super(activity, false);
		
		inicializarGUI();
	}
	
	/**
	 * A click opens DestinyActivity with urlDestino under the bk_url extra and then finishes the
	 * hosting activity; a null or blank URL makes the click do nothing. The click casts the view's
	 * context to Activity.
	 */
	public void setBtnDestino(ImageView btnDestino) {
		this.btnDestino = btnDestino;
		this.btnDestino.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(urlDestino != null && urlDestino.trim().length() > 0) {
					Intent i = new Intent(v.getContext(), DestinyActivity.class);
	        		i.putExtra("bk_url", urlDestino);
	                v.getContext().startActivity(i);
		        	((Activity) v.getContext()).finish();
				}
			}
			
		});
		
	}
	
	public void setTxtInfoBoxTitle(TextView txtInfoBoxTitle) {
		this.txtInfoBoxTitle = txtInfoBoxTitle;
	}
	public void setTxtInfoBoxText(TextView txtInfoBoxText) {
		this.txtInfoBoxText = txtInfoBoxText;
	}
	
	public void setOnInfoButtonClickListener(final OnInfoButtonClickListener onInfoButtonClickListener) {
		this.onInfoButtonClickListener = onInfoButtonClickListener;
	}
	
	/**
	 * Appends to the list rather than replacing it. Each home item is stored as a clone paired
	 * with its image. An empty list adds two built-in images instead, with Spanish or English
	 * drawables by app language and names and descriptions from the HM_F1 and HM_F2 text keys. A
	 * null list throws on size().
	 */
	public void addImagePaneablesFromHomeItems(ArrayList<HomeItem> homeItems) {
		if(homeItems.size() > 0) {
			for(final HomeItem i : homeItems) {
				imagesPaneables.add(new ImagePaneable(i.getImage(), i.clone()));
			}
		}else {
			int f1Image = 0;
			int f2Image = 0;
	        if(Sys.getLanguage(activity) == Sys.Language.ES) {
	        	f1Image = R.drawable.f1_es;
	        	f2Image = R.drawable.f2_es;
	        	
	        }else {
	        	f1Image = R.drawable.f1_en;
	        	f2Image = R.drawable.f2_en;
	            
	        }
			imagesPaneables.add(new ImagePaneable(f1Image, new HomeItem(Lang.getText(activity, "HM_F1_NAME"), Lang.getText(activity, "HM_F1_DESC"))));
			imagesPaneables.add(new ImagePaneable(f2Image, new HomeItem(Lang.getText(activity, "HM_F2_NAME"), Lang.getText(activity, "HM_F2_DESC"))));
		}
	}
	
	public void addImagePaneable(final ImagePaneable imagePaneable) {
		imagesPaneables.add(imagePaneable);
	}
	
	/**
	 * Advances actualImage and wraps it to 0 past the end: with 3 images the indices go 0, 1, 2,
	 * 0. Synchronized because start() and both layers' listeners call it; callers read actualImage
	 * right afterwards to record which image a layer holds.
	 */
	protected synchronized ImagePaneable getNextImagePaneable() {
		actualImage += 1;
		if(actualImage > imagesPaneables.size()-1) { 
			actualImage = 0;
		}
		Sys.log("NEXT IMAGE_PANEABLE: (pos:"+actualImage+", total:"+imagesPaneables.size()+") - "+imagesPaneables.get(actualImage).getInfo().getName());
	    return imagesPaneables.get(actualImage);
	}
	
	@Override
	protected void inicializarGUI() {
		 super.inicializarGUI();
	      
	     vgBtnInfo = (ViewGroup)activity.findViewById(R.id.vgBtnInfo);
	     ivBtnInfo = (ImageView)activity.findViewById(R.id.ivBtnInfo);
	        
	     vgFondo1 = (RelativeLayout)activity.findViewById(R.id.vgFondo1);
	     vgFondo2 = (RelativeLayout)activity.findViewById(R.id.vgFondo2);
	     
	     wPaintalla = Sys.Dispositivo.getWidthPortrait(activity);
	     hFondo = Sys.Dispositivo.getHeightPortraitLessSBHeight(activity);
	     // background width keeps the 799:816 aspect ratio of the images
	     wFondo = hFondo * 799 / 816;
	     // For hFondo 1000, wFondo is 799000 / 816 = 979 after integer truncation; both layers get
	     // this same size.
	     vgFondo1.setLayoutParams(new FrameLayout.LayoutParams(wFondo,hFondo));
	     vgFondo2.setLayoutParams(new FrameLayout.LayoutParams(wFondo,hFondo));
	        
	     // vgFondo2 shows the first fallback drawable for the language until start() loads its
	     // real image.
	     if(Sys.getLanguage(activity) == Sys.Language.ES) {
	    	 vgFondo2.setBackgroundResource(R.drawable.f1_es);
	            
	     }else {
	    	 vgFondo2.setBackgroundResource(R.drawable.f1_en);
	            
	     }
	        
	     vgBtnInfo.setOnClickListener(new View.OnClickListener() {
	            
	        @Override
	        public void onClick(View v) {
		        // alphaAnimEnd1 having ended means layer 1 has faded out and layer 2 is on screen,
		        // so the item at positionImageF2 is reported; otherwise layer 1's item is.
		        HomeItem homeItem = null;
		        if(alphaAnimEnd1.hasEnded()) {
		        	homeItem = imagesPaneables.get(positionImageF2).getInfo();
		        }else {
		        	homeItem = imagesPaneables.get(positionImageF1).getInfo();
		        }
		        if(onInfoButtonClickListener != null) {
		        	onInfoButtonClickListener.onInfoButtonClick(homeItem);
		        }
	        }
	    });
	        
	    // Layer 1's set: fade in over the first 2000 ms, pan for 18000 ms, fade out from 16000 to
	    // 18000 ms; fillAfter keeps the view transparent and panned after it ends.
	    animSet1 = new AnimationSet(true);
	    AlphaAnimation animAlpha = new AlphaAnimation(0.0f, 1.0f);
	    animAlpha.setDuration(MILIS_VEL_ALPHA);
	    animAlpha.setFillAfter(true);
	    animAlpha.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Layer 1 is now fully visible, so its item's info is shown.
                        initInfoButton(true);
                    }
            });
            
            animSet1.addAnimation(animAlpha);
            // Pans left by the extra width: with wFondo 979 and wPaintalla 720 it moves from x 0
            // to x -259. If the layer were narrower than the screen the value would be positive
            // and the pan would go right.
            TranslateAnimation animTranslation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, (wFondo-wPaintalla)*-1,
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f);
            
            animTranslation.setDuration(MILIS_VEL_TRANSLATION);
            animTranslation.setFillAfter(true);

            animSet1.addAnimation(animTranslation);
            alphaAnimEnd1 = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimEnd1.setStartOffset(16000);
            alphaAnimEnd1.setDuration(MILIS_VEL_ALPHA);
            alphaAnimEnd1.setFillAfter(true);
            animSet1.addAnimation(alphaAnimEnd1);
            // Layer 2 mirrors layer 1 and pans from the left end back to 0. Its first run is
            // delayed 16000 ms so that it fades in while layer 1 fades out.
            animSet2 = new AnimationSet(true);
            animSet2.setStartOffset(16000);
            animSet2.setAnimationListener(new Animation.AnimationListener() {
                
                @Override
                public void onAnimationStart(Animation animation) {
                    Sys.log("onAnimationStart: animSet2");
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                    Sys.log("onAnimationRepeat: animSet2");
                }
                
                @Override
                public void onAnimationEnd(Animation animation) {
                    try { 
                    	// Posted to the view's queue so the view is changed outside the animation
                    	// callback. The checks then skip the work if release or stop ran in the
                    	// meantime.
                    	vgFondo2.post(new Runnable() {
                    		
                    		@Override
                    		public void run() {
		                    	if(vgFondo2 != null && animSet2 != null && !stopped) {
		                    		Sys.log("onAnimationEnd: animSet2");
		                            vgFondo2.setVisibility(View.GONE);
		                            
		                            Sys.log("cargamos siguiente imagen a mostrar en vgFondo2");
		                            getNextImagePaneable().setImagePaneableToView(vgFondo2);
		                            // positionImageF2 has to be set before the restart so that
		                            // initInfoButton(false), fired after the fade-in, reads this
		                            // image.
		                            positionImageF2 = actualImage;
		                            
		                            Sys.log("iniciando animacion (animSet2)");
		                            // Later runs wait only 14000 ms. The set ends about 2000 ms
		                            // after its pan, once alphaAnimEnd2 finishes, and layer 1 has
		                            // already restarted at that pan end. So 2000 plus 14000 brings
		                            // layer 2's fade-in in at layer 1's 16000 ms fade-out.
		                            animSet2.setStartOffset(14000);
		                            vgFondo2.startAnimation(animSet2);
		                    	}
                    		}
                    	});
                    }catch(final Exception ignored) {}
                }
            });
            
            AlphaAnimation animAlpha1 = new AlphaAnimation(0.0f, 1.0f);
            animAlpha1.setDuration(MILIS_VEL_ALPHA);
            animAlpha1.setFillAfter(true);
            animAlpha1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}
                        @Override
                        public void onAnimationRepeat(Animation animation) {}

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Layer 2 is now fully visible, so its item's info is shown.
                            initInfoButton(false);
                        }
                    });
            animSet2.addAnimation(animAlpha1);
            TranslateAnimation animTranslation1 = new TranslateAnimation(
                    Animation.ABSOLUTE, (wFondo-wPaintalla)*-1,
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f);
            
            animTranslation1.setDuration(MILIS_VEL_TRANSLATION);
            animTranslation1.setFillAfter(true);
            animTranslation1.setAnimationListener(new Animation.AnimationListener() {
                
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                
                @Override
                public void onAnimationEnd(Animation animation) {
                	// When layer 2's pan ends, layer 1 is loaded with the next image and
                	// restarted, which begins the next cycle. This runs on the UI thread and
                	// returns early if release() has nulled the layer or its set.
                	activity.runOnUiThread(new Runnable() {
                		@Override
                		public void run() {
		                    if(vgFondo1 == null || animSet1 == null) return;
		                    
		                    Sys.log("cargamos siguiente imagen a mostrar en vgFondo1");
				            getNextImagePaneable().setImagePaneableToView(vgFondo1);
				            positionImageF1 = actualImage;
				            
				            Sys.log("iniciando animacion (animSet1)");
				            vgFondo1.startAnimation(animSet1);
                		}
                	});
                }
            });
            animSet2.addAnimation(animTranslation1);
            alphaAnimEnd2 = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimEnd2.setDuration(MILIS_VEL_ALPHA);
            alphaAnimEnd2.setFillAfter(true);
            // Layer 2 fades out after its pan, from 18000 to 20000 ms of the set, so the set's end
            // listener fires only after this fade completes.
            alphaAnimEnd2.setStartOffset(MILIS_VEL_TRANSLATION);
            animSet2.addAnimation(alphaAnimEnd2);
            
            animSetStart = new AnimationSet(true);

            animSetStart.setAnimationListener(new Animation.AnimationListener() {
                
                @Override
                public void onAnimationStart(Animation animation) {
                    Sys.log("onAnimationStart: animSetStart");
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                    Sys.log("onAnimationRepeat: animSetStart");
                }
                
                @Override
                public void onAnimationEnd(Animation animation) {
                	vgFondo2.post(new Runnable() {
                		
                		@Override
                		public void run() {
                    		if(vgFondo2 == null || animSet2 == null) return;
                    		Sys.log("onAnimationEnd: animSet2");
                    		vgFondo2.setVisibility(View.GONE);
                            
                            Sys.log("cargamos siguiente imagen a mostrar en vgFondo2");
                            getNextImagePaneable().setImagePaneableToView(vgFondo2);
                            positionImageF2 = actualImage;
                            
                            Sys.log("iniciando animacion (animSet2)");
                            animSet2.setStartOffset(14000);
                            vgFondo2.startAnimation(animSet2);
                		}
                	});
                }
            });
            
            AlphaAnimation animAlpha2 = new AlphaAnimation(1.0f, 0.0f);
            animAlpha2.setDuration(MILIS_VEL_ALPHA);
            animAlpha2.setFillAfter(true);
            animSetStart.addAnimation(animAlpha2);
	}
	
	/**
	 * Picks the layer's image by positionImageF1 or positionImageF2. When the image's drawable
	 * path is non-blank, it is applied through Sys.setImgBackground. The item then fills
	 * urlDestino and, when both text views are set, the info box title and text. A null item hides
	 * the info button instead.
	 */
	protected void initInfoButton(final boolean isShowingF1) {
		final int positionImage = isShowingF1?positionImageF1:positionImageF2;
		final ImagePaneable imgPneable = imagesPaneables.get(positionImage);
		
		final HomeItem infoItem = imgPneable.getInfo();
		final String imgBackground = imgPneable.getDrawablePath(); 
        if(imgBackground != null && imgBackground.trim().length() > 0) {
        	Sys.setImgBackground(activity, imgBackground);
        }
        
    	if(infoItem != null) {
    		urlDestino = infoItem.getUrl();
    		if(txtInfoBoxTitle != null && txtInfoBoxText != null) {
	    		txtInfoBoxTitle.setText(infoItem.getName());
	    		txtInfoBoxText.setText(infoItem.getDescription());
    		}
        	vgBtnInfo.setVisibility(View.VISIBLE);
            
    	}else {
    		vgBtnInfo.setVisibility(View.GONE);
    		
    	}
	}
	
	/**
	 * Clears stopped and loads the next two images into the layers: items 0 and 1 on the first
	 * call, or item 0 twice when only one exists. Both sets start together, and layer 2 is held
	 * back by its start offset. Later calls continue from actualImage rather than from 0.
	 */
	public void start() {
		Sys.log("cargamos imagenes a mostrar");
		stopped = false;
		getNextImagePaneable().setImagePaneableToView(vgFondo1);
        positionImageF1 = actualImage;
		getNextImagePaneable().setImagePaneableToView(vgFondo2);
        positionImageF2 = actualImage;
		
		Sys.log("iniciando animaciones (animSet1, animSet2)");
		vgFondo1.startAnimation(animSet1);
		vgFondo2.startAnimation(animSet2);
	}
	
	/**
	 * Unlike release(), this keeps every field, so the views and animations can still be used
	 * after it.
	 */
	public void stop() {
		Sys.log("onStop(): ImagesPaneableWidget");
		stopped = true;
		vgFondo1.clearAnimation();
		vgFondo2.clearAnimation();
		
		releaseImages();
	}
	
	public void releaseImages() {
		ViewUtils.releaseView(vgFondo1);
		ViewUtils.releaseView(vgFondo2);
	}
	
	@Override
	public void release() {
		vgFondo1.clearAnimation();
		vgFondo2.clearAnimation();
		
		releaseImages();
		
		ViewUtils.releaseView(txtInfoBoxTitle);
		ViewUtils.releaseView(txtInfoBoxText);
		ViewUtils.releaseView(vgBtnInfo);
		ViewUtils.releaseView(ivBtnInfo);
		ViewUtils.releaseView(btnDestino);
		txtInfoBoxTitle = null;
        txtInfoBoxText = null;
		vgBtnInfo = null;
		ivBtnInfo = null;
        btnDestino = null;
        vgFondo1 = null;
        vgFondo2 = null;
        animSet1 = null;
        animSet2 = null;
        alphaAnimEnd1 = null;
        alphaAnimEnd2 = null;
        animSetStart = null;
        onInfoButtonClickListener = null; 
        urlDestino = null;
        for(final ImagePaneable ip : imagesPaneables){
        	ip.release();
		}
		imagesPaneables.clear();
		
		super.release();
	}
	
	/**
	 * Receives the HomeItem of the layer on screen when the info button is clicked.
	 */
	public interface OnInfoButtonClickListener {
		public void onInfoButtonClick(HomeItem homeItem);
    }
}
