/*
 * Holds the five BoxItem slots that SoftManager passes to native Emodel calls.
 */
package com.gl.softphone;

import com.gl.incall.BoxItem;

public class EmodelValue {
	BoxItem emodel_mos;
	BoxItem emodel_tr;
	BoxItem emodel_ppl;
	BoxItem emodel_burstr;
	BoxItem emodel_ie;
}
