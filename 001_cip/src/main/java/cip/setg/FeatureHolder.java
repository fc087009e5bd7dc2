/*
 * Holds a NamedList screen and a final closable flag; the one-argument constructor makes the
 * holder closable.
 */
package cip.setg;

import cip.menu.NamedList;

final class FeatureHolder
{
    final NamedList screen;
    final boolean closable;

    FeatureHolder( NamedList feature, boolean closable) {
	this.screen = feature;
	this.closable = closable;
    }
    
    FeatureHolder( NamedList feature) {
	this.screen = feature;
	this.closable = true;
    }
}
