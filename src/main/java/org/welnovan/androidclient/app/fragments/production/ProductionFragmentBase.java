/*
 * Base for production fragments that accept their ProductionDetails after creation through
 * setProductionDetails.
 */
package org.welnovan.androidclient.app.fragments.production;

import base.BaseFragment;

import org.welnovan.androidclient.app.models.catalog.ProductionDetails;

abstract public class ProductionFragmentBase extends BaseFragment {

    abstract public void setProductionDetails(ProductionDetails productionDetails);

}
