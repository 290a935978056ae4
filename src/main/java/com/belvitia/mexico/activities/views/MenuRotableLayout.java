package com.belvitia.mexico.activities.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.ActivityN1Activity;
import com.belvitia.mexico.activities.ActivityN2Activity;
import com.belvitia.mexico.activities.ActivityN3Activity;
import com.belvitia.mexico.activities.CategoriesActivity;
import com.belvitia.mexico.activities.DestiniesActivity;
import com.belvitia.mexico.activities.DestinyActivity;
import com.belvitia.mexico.activities.GalleryActivity;
import com.belvitia.mexico.activities.HomeActivity;
import com.belvitia.mexico.activities.LanguageActivity;
import com.belvitia.mexico.activities.MultimediaActivity;
import com.belvitia.mexico.activities.RehileteActivity;
import com.belvitia.mexico.activities.VideosActivity;
import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.system.Lang;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.util.ViewUtils;

/**
 * MenuRotableLayout vista-layout de menu de opciones circular para ser rotado
 * por el usuario con su dedo, interactuando con 6 imagenes de opciones menu.
 * 
 */
public class MenuRotableLayout extends FrameLayout implements
		OnMenuItemChangedListener, Releaseable {

	public enum MenuItem {
		HOME(330, 30, "MR_INICIO", R.drawable.btn_bottom_red), LANGUAGE(30, 90,
				"MR_LANGUAGE", R.drawable.btn_bottom_purple), REHILETE(90, 150,
				"MR_REHILETE", R.drawable.btn_bottom_blue), MULTIMEDIA(150,
				210, "MR_MULTIMEDIA", R.drawable.btn_bottom_green), ACTIVITIES(
				210, 270, "MR_ACTIVITIES", R.drawable.btn_bottom_orange), DESTINIES(
				270, 330, "MR_DESTINIES", R.drawable.btn_bottom_wine);

		/**
		 * Each item owns a 60-degree arc [startDegrees, endDegrees); together the six arcs cover
		 * the full circle.
		 */
		public int startDegrees = 0, endDegrees = 0;
		public String titleKey = null;
		public int imgBarResId = 0;

		MenuItem(int startDegrees, int endDegrees, String title, int imgBarResId) {
			this.startDegrees = startDegrees;
			this.endDegrees = endDegrees;
			this.titleKey = title;
			this.imgBarResId = imgBarResId;
		}

		/**
		 * Devuelve el objeto {@link MenuItem} que corresponde, segun la cantidad
		 * de grados rotados.
		 * 
		 * @return {@link MenuItem} el Item correspondiente.
		 */
		public static MenuItem fromDegrees(float degrees) {
			MenuItem mi = HOME;
			// HOME's range wraps past 0, from 330 up to 30, so it is tested with OR; every other
			// item's range is tested with AND as a plain interval.
			if (degrees >= mi.startDegrees || degrees < mi.endDegrees)
				return mi;
			mi = DESTINIES;
			if (degrees >= mi.startDegrees && degrees < mi.endDegrees)
				return mi;
			mi = ACTIVITIES;
			if (degrees >= mi.startDegrees && degrees < mi.endDegrees)
				return mi;
			mi = MULTIMEDIA;
			if (degrees >= mi.startDegrees && degrees < mi.endDegrees)
				return mi;
			mi = REHILETE;
			if (degrees >= mi.startDegrees && degrees < mi.endDegrees)
				return mi;
			mi = LANGUAGE;
			if (degrees >= mi.startDegrees && degrees < mi.endDegrees)
				return mi;
			// Input is expected already normalized to [0, 360), where the six ranges cover the
			// whole circle; anything no range matched returns LANGUAGE because that is the value
			// left in mi.
			return mi;
		}
	}

	/**
	 * variables estaticas que indican los grados actuales rotados por el
	 * usuario, y los grados de la ultima rotacion terminada.
	 */
	private static float rotationDegrees = 0, lastRotationDegrees = 0;
	/**
	 * Los grados iniciales y actuales con los que se rota el menu.
	 */
	private float initialRotationDegrees = 0, movingRotationDegrees = 0;
	/**
	 * Vista inflada como menu rotable.
	 */
	protected ViewGroup vgRotableView = null;
	/**
	 * Barra inferior para el menu.
	 */
	protected ViewGroup vgMenuItemBar = null;
	/**
	 * Barras laterales del menu.
	 */
	protected ViewGroup vgMenuLeft = null, vgMenuRight = null;
	/**
	 * Titulo de la barra inferior del menu.
	 */
	protected TextView tvMenuItemBarTitle = null;

	// centro de rotacion para el dibujo //
	private float wCenter = 0, hCenter = 0;
	/**
	 * Listener para el evento de item del menu seleccionado.
	 */
	private OnMenuItemChangedListener onMenuItemChangedListener = null;
	/**
	 * El objeto del ultimo item del menu seleccionado.
	 */
	private MenuItem lastMenuItem = MenuItem.HOME;
	/**
	 * Flags de que si esta el menu o rotacion siendo acomodada.
	 */
	private boolean acomodandoRotacion = false, acomodandoMenu = false,
			menuIsHidden = false;
	/**
	 * Los ImageViews de las opciones del menu redondo.
	 */
	private ImageView ivMenuOptInicio = null, ivMenuOptDestinos = null,
			ivMenuOptActividades = null, ivMenuOptMultimedia = null,
			ivMenuOptRehilete = null, ivMenuOptIdioma = null;
	/**
	 * Tiempo de evento de DOWN cuando el usuario toca la interfaz del menu.
	 */
	private long timeTouchDown = 0;
	/**
	 * Flag que indica si el item del menu cambio (usado para ver si dio un solo
	 * click rapido).
	 */
	private boolean menuItemChanged = false, menuItemWasClicked = false;

	/**
	 * Constructor with layout inflation.
	 * 
	 * @param context
	 *            {@link Activity} que contiene el menu.
	 */
	public MenuRotableLayout(Activity context) {
		super(context);
		vgRotableView = (ViewGroup) context.getLayoutInflater().inflate(
				R.layout.menu_rotable, null);
		addView(vgRotableView);
		ivMenuOptInicio = (ImageView) vgRotableView
				.findViewById(R.id.ivMenuOptInicio);
		ivMenuOptDestinos = (ImageView) vgRotableView
				.findViewById(R.id.ivMenuOptDestinos);
		ivMenuOptActividades = (ImageView) vgRotableView
				.findViewById(R.id.ivMenuOptActividades);
		ivMenuOptMultimedia = (ImageView) vgRotableView
				.findViewById(R.id.ivMenuOptMultimedia);
		ivMenuOptRehilete = (ImageView) vgRotableView
				.findViewById(R.id.ivMenuOptRehilete);
		ivMenuOptIdioma = (ImageView) vgRotableView
				.findViewById(R.id.ivMenuOptIdioma);
		LayoutParams rotableLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(rotableLP);
		// The rotation pivot is a fixed 88 dip from the top-left corner in both axes, so the menu
		// layout is expected to be square around that point.
		wCenter = Sys.Dispositivo.dipToPx(context, 88f);
		hCenter = wCenter; // mismo valor
		// These views are looked up in the activity, not in the inflated menu, so the activity
		// layout must already contain them before this constructor runs.
		vgMenuLeft = (ViewGroup) context.findViewById(R.id.vgMenuLeft);
		vgMenuRight = (ViewGroup) context.findViewById(R.id.vgMenuRight);
		vgMenuItemBar = (ViewGroup) context.findViewById(R.id.vgMenuItemBar);
		// al tocar la barra se oculta o se muestra el menu lateral izquierdo
		vgMenuItemBar.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				// Ignores taps while a slide is running, so two threads never move the same margin
				// at once.
				if (acomodandoMenu == true)
					return;
				acomodandoMenu = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vgMenuLeft
									.getLayoutParams();
							int limitLeftMargin = 0;
							// When the menu is shown, it slides from margin 0 to minus its width;
							// when hidden, limitLeftMargin stays 0 and the margin grows back
							// toward 0.
							if (menuIsHidden == false) {
								limitLeftMargin = vgMenuLeft.getWidth() * -1;
								layoutParams.leftMargin = 0;
							}
							// Steps 2 px every 3 ms. Each step posts to the UI thread, because
							// layout params may only be applied there.
							while ((menuIsHidden == true && layoutParams.leftMargin < limitLeftMargin)
									|| (menuIsHidden == false && layoutParams.leftMargin > limitLeftMargin)) {
								if (menuIsHidden == true)
									layoutParams.leftMargin += 2;
								else
									layoutParams.leftMargin -= 2;
								((Activity) getContext())
										.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												vgMenuLeft
														.setLayoutParams(layoutParams);
												invalidate();
											}
										});
								Thread.sleep(3);
							}
							// Flipped only after the slide finishes, so the loop direction above
							// reads the old state.
							menuIsHidden = !menuIsHidden;
						} catch (Exception e) {
							Sys.log(e);
						} finally {
							acomodandoMenu = false;
						}
					}
				}).start();
			}
		});
		tvMenuItemBarTitle = (TextView) context
				.findViewById(R.id.tvMenuItemBarTitle);
		((ViewGroup) context.findViewById(R.id.vgMenuRotableContainer))
				.addView(MenuRotableLayout.this);
	}

	/**
	 * Establece el listener al evento de seleccion de item.
	 * 
	 * @param listener
	 *            el listener {@link OnMenuItemChangedListener} a establecer.
	 */
	public void setOnMenuItemChangedListener(
			OnMenuItemChangedListener listener) {
		onMenuItemChangedListener = listener;
	}

	/**
	 * Establece manualmente el item de la opcion de menu seleccionada, se
	 * usa para inicializar el menu y las imagenes dependiendo de la actividad
	 * en turno que lo use.
	 * 
	 * @param menuItem
	 *            el item del menu a seleccionar.
	 */
	public void setMenuItemSelected(MenuItem menuItem) {
		lastMenuItem = menuItem;
		// The resting angle is the middle of the item's arc: LANGUAGE 90 - 30 = 60, DESTINIES 330
		// - 30 = 300. HOME rests at 0 because its arc wraps. Both statics are set so the next drag
		// starts from this angle.
		rotationDegrees = lastRotationDegrees = (lastMenuItem == MenuItem.HOME) ? 0
				: Math.max(lastMenuItem.startDegrees, lastMenuItem.endDegrees) - 30;
		onMenuItemChanged(menuItem);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the settle animation runs, touches go to the superclass, so a drag cannot fight
		// the animation thread over rotationDegrees.
		if (acomodandoRotacion == true)
			return super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			timeTouchDown = System.currentTimeMillis();
			initialRotationDegrees = getDegreesFromTouchEvent(event.getX(),
					event.getY());
			menuItemChanged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			movingRotationDegrees = getDegreesFromTouchEvent(event.getX(),
					event.getY());
			// The drag offset is added to the angle where the previous gesture ended, so the menu
			// continues from its resting position instead of jumping.
			rotationDegrees = (movingRotationDegrees - initialRotationDegrees)
					+ lastRotationDegrees;
			// normaliza los grados al rango [0, 360)
			int ciclos = (int) Math
					.floor(Math.abs(rotationDegrees) / 360f);

			int gradosCiclos = ciclos * 360;
			if (rotationDegrees >= 0)
				rotationDegrees -= gradosCiclos;
			else {
				gradosCiclos = (ciclos + 1) * 360;
				rotationDegrees += gradosCiclos;
			}
			MenuItem menuItem = MenuItem.fromDegrees(rotationDegrees);
			// Images, bar title and listener are updated only when the angle crosses into another
			// arc, not on every move event.
			if (menuItem != lastMenuItem) {
				menuItemChanged = true;
				lastMenuItem = menuItem;
				onMenuItemChanged(menuItem);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			lastRotationDegrees = rotationDegrees;
			menuItemWasClicked = false;
			// A touch shorter than 500 ms that never crossed into another arc counts as a tap. A
			// tap advances to the next item clockwise from where the menu rests.
			if (System.currentTimeMillis() - timeTouchDown < 500
					&& !menuItemChanged) {
				menuItemWasClicked = true;
				MenuItem nextMenuItem = getMenuItemNextTo(MenuItem
						.fromDegrees(lastRotationDegrees));
				Sys.log("CLICK ON " + nextMenuItem.name());
				lastMenuItem = nextMenuItem;
				onMenuItemChanged(nextMenuItem);
			}
			// anima el menu hasta la posicion del item seleccionado
			new Thread(new Runnable() {
				@Override
				public void run() {
					acomodandoRotacion = true;
					try {
						float startRotation, endRotation;
						boolean isReverse = false;
						// A rest at 360 (HOME after a settle) starts from 0, the same angle.
						startRotation = lastRotationDegrees % 360;
						// The target is the middle of the selected arc, the same formula as
						// setMenuItemSelected.
						endRotation = (lastMenuItem == MenuItem.HOME) ? 0
								: Math.max(lastMenuItem.startDegrees,
										lastMenuItem.endDegrees) - 30;
						// From 330 upward the menu keeps turning forward to 360 instead of
						// rewinding almost a full turn to 0. fromDegrees(360) still resolves to
						// HOME.
						if (startRotation >= MenuItem.HOME.startDegrees)
							endRotation = 360;
						if (startRotation > endRotation)
							isReverse = true;
						// A tap that lands on HOME always animates forward from DESTINIES' middle,
						// 300, up to 360.
						if (menuItemWasClicked
								&& lastMenuItem == MenuItem.HOME) {
							isReverse = false;
							startRotation = 300;
							endRotation = 360;
						}
						Sys.log("startRotation: " + startRotation);
						Sys.log("endRotation: " + endRotation);
						Sys.log("isReverse: " + isReverse);
						// Moves 1 degree per step, 6 ms per step after a tap and 12 ms after a
						// drag. Because this is do-while, at least one step runs even when start
						// equals end.
						do {
							if (isReverse)
								--startRotation;
							else
								++startRotation;
							rotationDegrees = startRotation;
							((Activity) getContext())
									.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											invalidate();
										}
									});
							Thread.sleep(menuItemWasClicked ? 6 : 12);
						} while ((isReverse && startRotation > endRotation)
								|| (!isReverse && startRotation < endRotation));
					} catch (Exception e) {
						Sys.log(e);
					} finally {
						lastRotationDegrees = rotationDegrees;
						acomodandoRotacion = false;
						// Navigation happens only after the menu has settled, from this background
						// thread; a menu released meanwhile (its screen destroyed) opens nothing.
						if (lastMenuItem != null)
							onMenuItemSelected(lastMenuItem);
					}
				}
			}).start();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Clockwise order matching the arcs' order in MenuItem; DESTINIES wraps back to HOME.
	 */
	private MenuItem getMenuItemNextTo(MenuItem menuItem) {
		MenuItem nextMenuItem = null;
		switch (menuItem) {
		case HOME:
			nextMenuItem = MenuItem.LANGUAGE;
			break;
		case LANGUAGE:
			nextMenuItem = MenuItem.REHILETE;
			break;
		case REHILETE:
			nextMenuItem = MenuItem.MULTIMEDIA;
			break;
		case MULTIMEDIA:
			nextMenuItem = MenuItem.ACTIVITIES;
			break;
		case ACTIVITIES:
			nextMenuItem = MenuItem.DESTINIES;
			break;
		case DESTINIES:
			nextMenuItem = MenuItem.HOME;
			break;
		}
		return nextMenuItem;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Rotating the canvas before children draw turns the whole inflated menu around the pivot
		// without changing child layout.
		canvas.rotate(rotationDegrees, wCenter, hCenter);
		super.dispatchDraw(canvas);
	}

	/**
	 * Devuelve el Angulo en grados que se ha rotado en base a un punto de
	 * {@link MotionEvent} en(X,Y).
	 * 
	 * @param x
	 *            Coordenada X
	 * @param y
	 *            Coordenada Y
	 * @return el angulo en grados respecto al centro del menu.
	 */
	private float getDegreesFromTouchEvent(float x, float y) {
		// Screen y grows downward, so delta_y is flipped before atan2. The result is negated so
		// that clockwise finger motion gives growing angles, matching canvas.rotate. The range is
		// (-180, 180].
		double delta_x = x - wCenter;
		double delta_y = hCenter - y;
		// Only differences between two readings are used, so the jump at 180 is absorbed by the
		// normalization in onTouchEvent.
		return -1 * (float) Math.toDegrees(Math.atan2(delta_y, delta_x));
	}

	/**
	 * Devuelve el recurso imagen opcion idioma normal que se vera de acuerdo al
	 * idioma que se tenga seleccionado en el sistema.
	 * 
	 * @return int con el id del recurso de la imagen.
	 */
	private int getResIdMenuOpIdioma() {
		return (Sys.getLanguage(getContext()) == Sys.Language.ES) ? R.drawable.menu_opt_idioma_esp
				: R.drawable.menu_opt_idioma_eng;
	}

	/**
	 * Devuelve el recurso imagen opcion idioma cuando se seleccione el item de
	 * idioma del menu mostrara de acuerdo al idioma seleccionado en el sistema.
	 * 
	 * @return int con el id del recurso de la imagen.
	 */
	private int getResIdMenuOpIdiomaOver() {
		return (Sys.getLanguage(getContext()) == Sys.Language.ES) ? R.drawable.menu_opt_idioma_esp_over
				: R.drawable.menu_opt_idioma_eng_over;
	}

	/**
	 * Se invoca cuando se cambio de item en el menu rotable.
	 */
	@Override
	public void onMenuItemChanged(MenuItem menuItem) {
		// Each branch sets all six images, so exactly one option shows its over image, whatever
		// was selected before.
		switch (menuItem) {
		case HOME:
			ivMenuOptInicio.setImageResource(R.drawable.menu_opt_inicio_over);
			ivMenuOptDestinos.setImageResource(R.drawable.menu_opt_destinos);
			ivMenuOptActividades
					.setImageResource(R.drawable.menu_opt_actividades);
			ivMenuOptMultimedia.setImageResource(R.drawable.menu_opt_multimedia);
			ivMenuOptRehilete.setImageResource(R.drawable.menu_opt_rehilete);
			// The language image depends on the current system language and is read again on every
			// change.
			ivMenuOptIdioma.setImageResource(getResIdMenuOpIdioma());
			break;
		case LANGUAGE:
			ivMenuOptInicio.setImageResource(R.drawable.menu_opt_inicio);
			ivMenuOptDestinos.setImageResource(R.drawable.menu_opt_destinos);
			ivMenuOptActividades
					.setImageResource(R.drawable.menu_opt_actividades);
			ivMenuOptMultimedia.setImageResource(R.drawable.menu_opt_multimedia);
			ivMenuOptRehilete.setImageResource(R.drawable.menu_opt_rehilete);
			ivMenuOptIdioma.setImageResource(getResIdMenuOpIdiomaOver());
			break;
		case REHILETE:
			ivMenuOptInicio.setImageResource(R.drawable.menu_opt_inicio);
			ivMenuOptDestinos.setImageResource(R.drawable.menu_opt_destinos);
			ivMenuOptActividades
					.setImageResource(R.drawable.menu_opt_actividades);
			ivMenuOptMultimedia.setImageResource(R.drawable.menu_opt_multimedia);
			ivMenuOptRehilete.setImageResource(R.drawable.menu_opt_rehilete_over);
			ivMenuOptIdioma.setImageResource(getResIdMenuOpIdioma());
			break;
		case MULTIMEDIA:
			ivMenuOptInicio.setImageResource(R.drawable.menu_opt_inicio);
			ivMenuOptDestinos.setImageResource(R.drawable.menu_opt_destinos);
			ivMenuOptActividades
					.setImageResource(R.drawable.menu_opt_actividades);
			ivMenuOptMultimedia.setImageResource(R.drawable.menu_opt_multimedia_over);
			ivMenuOptRehilete.setImageResource(R.drawable.menu_opt_rehilete);
			ivMenuOptIdioma.setImageResource(getResIdMenuOpIdioma());
			break;
		case ACTIVITIES:
			ivMenuOptInicio.setImageResource(R.drawable.menu_opt_inicio);
			ivMenuOptDestinos.setImageResource(R.drawable.menu_opt_destinos);
			ivMenuOptActividades.setImageResource(R.drawable.menu_opt_actividades_over);
			ivMenuOptMultimedia.setImageResource(R.drawable.menu_opt_multimedia);
			ivMenuOptRehilete.setImageResource(R.drawable.menu_opt_rehilete);
			ivMenuOptIdioma.setImageResource(getResIdMenuOpIdioma());
			break;
		case DESTINIES:
			ivMenuOptInicio.setImageResource(R.drawable.menu_opt_inicio);
			ivMenuOptDestinos.setImageResource(R.drawable.menu_opt_destinos_over);
			ivMenuOptActividades.setImageResource(R.drawable.menu_opt_actividades);
			ivMenuOptMultimedia.setImageResource(R.drawable.menu_opt_multimedia);
			ivMenuOptRehilete.setImageResource(R.drawable.menu_opt_rehilete);
			ivMenuOptIdioma.setImageResource(getResIdMenuOpIdioma());
			break;
		}
		tvMenuItemBarTitle.setText(Lang.getText(getContext(),
				menuItem.titleKey));
		vgMenuItemBar.setBackgroundResource(menuItem.imgBarResId);
		// Internal state is updated first, then the optional external listener is notified.
		if (onMenuItemChangedListener != null)
			onMenuItemChangedListener.onMenuItemChanged(menuItem);
	}

	/**
	 * Cuando se selecciona una opcion del menu rotable.
	 */
	@Override
	public void onMenuItemSelected(MenuItem menuItem) {
		// The listener is told before any navigation starts and before the activity finishes.
		if (onMenuItemChangedListener != null)
			onMenuItemChangedListener.onMenuItemSelected(menuItem);
		Activity activity = (Activity) getContext();
		switch (menuItem) {
		case HOME:
			// Nothing happens when the current activity already belongs to the chosen section.
			// Otherwise the section is started and the current activity finishes.
			if (activity instanceof HomeActivity == false) {
				Intent intent = new Intent(activity, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
				activity.finish();
			}
			break;
		case LANGUAGE:
			if (activity instanceof LanguageActivity == false) {
				Intent intent = new Intent(activity, LanguageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
				activity.finish();
			}
			break;
		case REHILETE:
			if (activity instanceof RehileteActivity == false) {
				Intent intent = new Intent(activity, RehileteActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
				activity.finish();
			}
			break;
		case MULTIMEDIA:
			// Videos and gallery screens count as part of the multimedia section, so choosing it
			// there does not navigate.
			if (activity instanceof MultimediaActivity == false
					&& activity instanceof VideosActivity == false
					&& activity instanceof GalleryActivity == false) {
				Intent intent = new Intent(activity, MultimediaActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
				activity.finish();
			}
			break;
		case ACTIVITIES:
			// Category and nested activity screens all count as the activities section.
			if (activity instanceof CategoriesActivity == false
					&& activity instanceof ActivityN1Activity == false
					&& activity instanceof ActivityN2Activity == false
					&& activity instanceof ActivityN3Activity == false) {
				Intent intent = new Intent(activity, CategoriesActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
				activity.finish();
			}
			break;
		case DESTINIES:
			// A single destination screen counts as the destinations section.
			if (activity instanceof DestiniesActivity == false
					&& activity instanceof DestinyActivity == false) {
				Intent intent = new Intent(activity, DestiniesActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
				activity.finish();
			}
			break;
		}
	}

	@Override
	public void release() {
		// Releases every held view and drops the references. The menu must not be touched or
		// animated afterwards, because the fields are null.
		ViewUtils.releaseView(vgRotableView);
		ViewUtils.releaseView(vgMenuItemBar);
		ViewUtils.releaseView(vgMenuLeft);
		ViewUtils.releaseView(vgMenuRight);
		ViewUtils.releaseView(tvMenuItemBarTitle);
		ViewUtils.releaseView(ivMenuOptInicio);
		ViewUtils.releaseView(ivMenuOptDestinos);
		ViewUtils.releaseView(ivMenuOptActividades);
		ViewUtils.releaseView(ivMenuOptMultimedia);
		ViewUtils.releaseView(ivMenuOptRehilete);
		ViewUtils.releaseView(ivMenuOptIdioma);
		vgRotableView = null;
		vgMenuItemBar = null;
		vgMenuLeft = null;
		vgMenuRight = null;
		tvMenuItemBarTitle = null;
		onMenuItemChangedListener = null;
		lastMenuItem = null;
		ivMenuOptInicio = null;
		ivMenuOptDestinos = null;
		ivMenuOptActividades = null;
		ivMenuOptMultimedia = null;
		ivMenuOptRehilete = null;
		ivMenuOptIdioma = null;
	}

}
