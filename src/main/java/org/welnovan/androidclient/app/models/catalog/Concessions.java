/*
 * Bundles a catalog of product groups, products, product options and badges, each in a map keyed
 * by id, plus the key of the selected root group. An instance starts empty, is filled from a
 * ProductsRequest result, or is rebuilt from a Parcel. merge folds another catalog into this one
 * while leaving the selected root group as it is. Each map is parcelled as a key list followed by
 * a typed value list, and the Parcel constructor reads the four pairs back in the same order.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.request.ProductsRequest;

public class Concessions implements Parcelable
{
    public String selectedKey;
    public HashMap<String, ProductGroup> productGroups;
    public HashMap<String, Product> products;
    public HashMap<String, ProductOption> productOptions;
    public HashMap<String, Badge> badges;

    /**
     * selectedKey starts as an empty string, which isSelectionEmpty treats the same as null.
     */
    public Concessions()
    {
        productGroups = new HashMap<>();
        products = new HashMap<>();
        productOptions = new HashMap<>();
        selectedKey = "";
        badges = new HashMap<>();
    }

    /**
     * Fields come from the result's getters, and the root product group's key becomes selectedKey.
     */
    public Concessions(ProductsRequest.ProductsResult productsResult)
    {
        selectedKey = productsResult.getRootProductGroup();
        productGroups = productsResult.getProductGroupMap();
        products = productsResult.getProductMap();
        productOptions = productsResult.getProductOptionMap();
        badges = productsResult.getBadgeMap();
    }

    public Concessions(Parcel parcel)
    {
        selectedKey = parcel.readString();

        productGroups = new HashMap<>();
        List<ProductGroup> productGroupList = new LinkedList<>();
        List<String> productGroupKeys = new LinkedList<>();

        // Keys are read before values because writeToParcel writes them in that order; the i-th
        // key is then paired with the i-th group.
        parcel.readStringList(productGroupKeys);
        parcel.readTypedList(productGroupList, ProductGroup.CREATOR);

        int pg = 0;

        // The counter walks the key list alongside the value list, so the two lists must have
        // equal length, as they do when the Parcel came from writeToParcel.
        for (ProductGroup productGroup : productGroupList)
        {
            productGroups.put(productGroupKeys.get(pg), productGroup);
            pg++;
        }

        products = new HashMap<>();
        List<Product> productList = new LinkedList<>();
        List<String> productKeys = new LinkedList<>();

        parcel.readStringList(productKeys);
        parcel.readTypedList(productList, Product.CREATOR);

        int p = 0;

        for (Product product : productList)
        {
            products.put(productKeys.get(p), product);
            p++;
        }

        productOptions = new HashMap<>();
        List<ProductOption> productOptionList = new LinkedList<>();
        List<String> productOptionKeys = new LinkedList<>();

        parcel.readStringList(productOptionKeys);
        parcel.readTypedList(productOptionList, ProductOption.CREATOR);

        int po = 0;

        for (ProductOption productOption : productOptionList)
        {
            productOptions.put(productOptionKeys.get(po), productOption);
            po++;
        }

        badges = new HashMap<>();
        List<Badge> badgeList = new LinkedList<>();
        List<String> badgeKeys = new LinkedList<>();

        parcel.readStringList(badgeKeys);
        parcel.readTypedList(badgeList, Badge.CREATOR);

        int b = 0;
        for (Badge badge : badgeList)
        {
            badges.put(badgeKeys.get(b), badge);
            b++;
        }
    }

    public static final Creator<Concessions> CREATOR = new Creator<Concessions>()
    {
        @Override
        public Concessions createFromParcel(Parcel in)
        {
            return new Concessions(in);
        }

        @Override
        public Concessions[] newArray(int size)
        {
            return new Concessions[size];
        }
    };

    public HashMap<String, Badge> getBadges()
    {
        return badges;
    }

    public HashMap<String, ProductGroup> getProductGroups()
    {
        return productGroups;
    }

    public HashMap<String, Product> getProducts()
    {
        return products;
    }

    public HashMap<String, ProductOption> getProductOptions()
    {
        return productOptions;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getSelectedKey()
    {
        return selectedKey;
    }

    /**
     * Returns true when there is no selected key, when productGroups is null, or when the selected
     * group lists no child group ids. Example: with selectedKey "root", a "root" group whose
     * getProductGroupIds() is empty gives true.
     */
    public boolean isSelectionEmpty()
    {
        if (selectedKey == null || selectedKey.isEmpty())
        {
            return true;
        }

        if (productGroups == null || productGroups.get(selectedKey).getProductGroupIds().isEmpty())
        {
            return true;
        }

        return false;
    }

    /**
     * Null maps are first replaced with empty ones so the putAll calls below have a target.
     * Products, options and badges from other overwrite entries with the same key. Product groups
     * are keyed by their own getId(), and one whose id equals selectedKey ignoring case is
     * skipped. So with selectedKey "root", incoming groups "ROOT" and "snacks" add or replace only
     * "snacks". When selectedKey is null, every group is taken.
     */
    public void merge(Concessions other)
    {
        if (productGroups == null)
        {
            productGroups = new HashMap<>();
        }
        if (products == null)
        {
            products = new HashMap<>();
        }
        if (productOptions == null)
        {
            productOptions = new HashMap<>();
        }
        if (badges == null)
        {
            badges = new HashMap<>();
        }

        // merge, keeping the selected root group as it is
        if (other.getProductGroups() != null)
        {
            for (ProductGroup productGroup : other.getProductGroups().values())
            {
                if (selectedKey == null || !selectedKey.equalsIgnoreCase(productGroup.getId()))
                {
                    productGroups.put(productGroup.getId(), productGroup);
                }
            }
        }
        if (other.getProducts() != null)
        {
            products.putAll(other.getProducts());
        }
        if (other.getProductOptions() != null)
        {
            productOptions.putAll(other.getProductOptions());
        }
        if (other.getBadges() != null)
        {
            badges.putAll(other.getBadges());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Each key list is written right before its value list. Both are built from keySet() and
        // values() of the same unchanged HashMap, whose iteration orders match, so on read the
        // i-th key belongs to the i-th value.
        dest.writeString(selectedKey);
        dest.writeStringList(new LinkedList<>(productGroups.keySet()));
        dest.writeTypedList(new LinkedList<>(productGroups.values()));
        dest.writeStringList(new LinkedList<>(products.keySet()));
        dest.writeTypedList(new LinkedList<>(products.values()));
        dest.writeStringList(new LinkedList<>(productOptions.keySet()));
        dest.writeTypedList(new LinkedList<>(productOptions.values()));
        dest.writeStringList(new LinkedList<>(badges.keySet()));
        dest.writeTypedList(new LinkedList<>(badges.values()));
    }
}
