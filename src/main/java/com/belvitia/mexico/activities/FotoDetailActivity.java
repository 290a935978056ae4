/*
 * Full-screen viewer that steps through a list of photos one at a time, starting from the photo
 * chosen before launch. GALLERY and PHOTO arrive as static fields, posActual tracks the index, and
 * PHOTO is moved to each photo shown. A photo already in the local cache is set at once by
 * loadLocalPhoto. Otherwise the LongProcess downloads it through ImageCacheManager, upscales it to
 * fill the screen and sets it with its title and description. Swipes on the image and left/right
 * D-pad releases move between photos, and a button toggles the info box.
 */
package com.belvitia.mexico.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.process.LongProcess;
import com.belvitia.mexico.activities.process.LongProcessListener;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.cache.image.ImageCacheManager;
import com.belvitia.mexico.system.cache.image.ImageCacheable;
import com.belvitia.mexico.system.cache.image.ImageCacheableListener;
import com.belvitia.mexico.system.events.OnTouchSlideListener;
import com.belvitia.mexico.system.events.TouchSlide;
import com.belvitia.mexico.util.ImageUtil;
import com.belvitia.mexico.util.ViewUtils;
import com.belvitia.mexico.web.ws.data.Photo;

import java.util.ArrayList;

public class FotoDetailActivity extends MenuActivity {
	/**
	 * The list and the current photo are passed through static fields, not the Intent. They are
	 * cleared in onDestroy when the viewer finishes.
	 */
	public static ArrayList<Photo> GALLERY = null;
	public static Photo PHOTO = null;
	
	protected ImageView ivImage = null;
	protected ViewGroup linLayRoot = null;
	protected LongProcess process = null;
	protected ViewGroup vgBtnInfo = null;
	protected ViewGroup vgInfoBox = null;
	protected TextView txtInfoBoxTitle = null;
	protected TextView txtInfoBoxText = null;
	protected ImageCacheable imageCacheable = null;
	protected int posActual = 0;
	protected int imageHeight = 0;
	protected int imageWidth = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleBar = true;
		inicializarGUI(R.layout.multimedia_image);
		// This starts one before the chosen photo because the viewNextPhoto call at the end of
		// onCreate advances first. A photo at index 3 gives posActual 2, which viewNextPhoto
		// raises to 3 and shows.
		posActual = GALLERY.indexOf(PHOTO)-1;
		
		
		process = new LongProcess(this, true, Sys.TIMEOUT, true, "GetImageProcess", new LongProcessListener() {
			
			@Override
			public void stopProcess() {
				// Se libera la imagen anterior
				ImageCacheManager.releaseImage(imageCacheable);
			}
			
			@Override
			public void doProcess() {
				// Se libera la imagen anterior
				stopProcess();
				// Se crea y se obtiene la nueva imagen
				imageCacheable = new ImageCacheable(FotoDetailActivity.this, mHandler, PHOTO.getImage(), FotoDetailActivity.this.getClass().getName(), new ImageCacheableListener() {
					public Bitmap onImageDownloaded(ImageCacheable imageCacheable, Bitmap image) {
						// Si la imagen no ocupa el espacio completo a lo alto
						if(image.getHeight() < imageHeight){
							image = ImageUtil.resizeImageToHeight(image, imageHeight);
						}
						// Si la imagen no ocupa el espacio completo a lo ancho
						if(image.getWidth() < imageWidth){
							image = ImageUtil.resizeImageToWidth(image, imageWidth);
						}
						return image;
					}
					public void onImageObtained(ImageCacheable imageCacheable, Bitmap image) {
						// Releases what ivImage held before the new bitmap replaces it. The title
						// and description are read from PHOTO as it stands when the image arrives.
						ViewUtils.releaseView(ivImage);
						// Se coloca la imagen
						ivImage.setImageBitmap(image);
						txtInfoBoxTitle.setText(PHOTO.getName());
						txtInfoBoxText.setText(PHOTO.getDescription());
						process.processFinished();
					}
				});
				// The image comes back through the listener, and onImageObtained ends the process
				// once the image is set.
				ImageCacheManager.getImage(imageCacheable);
			}
		});
		viewNextPhoto();
	}
	
	
	/**
	 * This synchronous path is used when the image is already in the local cache, and it does not
	 * go through the LongProcess.
	 */
	protected void loadLocalPhoto(){
		ViewUtils.releaseView(ivImage);
		ivImage.setImageBitmap(ImageCacheManager.getSyncImagen(this, PHOTO.getImage()));
		txtInfoBoxTitle.setText(PHOTO.getName());
		txtInfoBoxText.setText(PHOTO.getDescription());
	}
	
	
	protected void viewNextPhoto(){
		// At the last index nothing changes, so a swipe past the end is ignored.
		if(posActual+1 < GALLERY.size()){
			posActual++;
			PHOTO = GALLERY.get(posActual);
			//Si la imagen existe localmente la coloca
			if(ImageCacheManager.existsLocalImageWithUrl(this, PHOTO.getImage())){
				loadLocalPhoto();
			} else {
				process.start();
			}
		}
	}
	
	
	protected void viewPreviousPhoto(){
		// At index 0 nothing changes, and the first photo stays on screen.
		if(posActual > 0){
			posActual--;
			PHOTO = GALLERY.get(posActual);
			//Si la imagen existe localmente la coloca
			if(ImageCacheManager.existsLocalImageWithUrl(this, PHOTO.getImage())){
				loadLocalPhoto();
			} else {
				process.start();
			}
		}
	}
	
	
	@Override
	protected void inicializarGUI(int resLayout) {
		super.inicializarGUI(resLayout);
		// Target size for the image: the portrait height less the status bar and a further 42 dp,
		// by the portrait width.
		imageHeight = Sys.Dispositivo.getHeightPortraitLessSBHeight(this)-Sys.Dispositivo.dipToPx(this, 42f);
		imageWidth = Sys.Dispositivo.getWidthPortrait(this);
		
		linLayRoot = (ViewGroup) findViewById(R.id.galeria_layout_root);
		ivImage = (ImageView) findViewById(R.id.ivImage);
		vgBtnInfo = (ViewGroup) findViewById(R.id.vgBtnInfo);
		vgInfoBox = (ViewGroup) findViewById(R.id.vgInfoBox);
		txtInfoBoxTitle = (TextView) findViewById(R.id.txtInfoBoxTitle);
		txtInfoBoxText = (TextView) findViewById(R.id.txtInfoBoxText);
		
		vgBtnInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isShown also takes the parents' visibility into account, so the box is made
				// visible whenever it is not actually on screen.
				if(vgInfoBox.isShown()){
					vgInfoBox.setVisibility(View.GONE);
				} else {
					vgInfoBox.setVisibility(View.VISIBLE);
				}
			}
		});
		
		inicializarControlesGaleria();
	}
	
	
	protected void inicializarControlesGaleria(){
		// A leftward swipe moves to the next photo and a rightward one to the previous photo.
		TouchSlide.registerOnTouchSlideListener(ivImage, new OnTouchSlideListener() {
			@Override
			public void onTouchSlideLeft() {
				viewNextPhoto();
			}
			@Override
			public void onTouchSlideRight() {
				viewPreviousPhoto();
			}
		});
		linLayRoot.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean consumido = false;
				// Si se solto la tecla...
				if(event.getAction() == KeyEvent.ACTION_UP) {
					switch(keyCode){
						case KeyEvent.KEYCODE_DPAD_LEFT:
							viewPreviousPhoto();
							consumido = true;
							break;
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							viewNextPhoto();
							consumido = true;
							break;
					}
				}
				// The result is true only for D-pad left or right, so any other key goes on to
				// normal handling.
				return consumido;
			}
		});
	}
	
	@Override
	protected void onStop() {
		if(process != null){
			process.stop();
		}
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A load that onStop cut short runs again.
		process.resume();
	}
	
    @Override
	protected void onDestroy() {
    	if(process != null){
    		process.release();
    		process = null;
    	}
    	
    	// Releases every image cached under this class name, which is the tag doProcess gives each
    	// ImageCacheable.
    	ImageCacheManager.releaseImages(this.getClass().getName());
    	ViewUtils.releaseView(ivImage);
    	ViewUtils.releaseView(vgBtnInfo);
    	ViewUtils.releaseView(vgInfoBox);
    	ViewUtils.releaseView(txtInfoBoxTitle);
    	ViewUtils.releaseView(txtInfoBoxText);
    	
    	// Clears the static handoff so the list and photos are not held after the activity ends; a
    	// viewer that is only recreated (its configuration changed) keeps them.
    	if(isFinishing()){
    		GALLERY = null;
    		PHOTO = null;
    	}
    	vgInfoBox = null;
    	txtInfoBoxText = null;
    	txtInfoBoxTitle = null;
    	vgBtnInfo = null;
    	
    	super.onDestroy();
	}
	
	
}
