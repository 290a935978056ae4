package com.belvitia.mexico.social;

/**
 * Something the share menu (ContextMenuPublicable) can publish; the getters give the e-mail its
 * subject, text and link.
 */
public interface Publicable {
	public void publicarEnFacebook();
	public void publicarEnTwitter();
	public String getNombrePublicacion();
	public String getTextoPublicacion();
	/**
	 * Put after the text in the e-mail, after a blank line.
	 */
	public String getUrlPublicacion();
}
