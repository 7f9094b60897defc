/*
 * Parcelable, table-annotated service category whose name comes from JSON typeName and whose
 * projects list comes from projectLibs; abstract, so subclasses implement the Parcelable methods.
 */
package com.ralbenor.waiter.data;

import abs.sqlite.Table;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table
abstract class AbsServiceCategory implements Parcelable {

    @SerializedName("id")
    public String id;

    @SerializedName("typeName")
    public String name;

    @SerializedName("status")
    public int status;

    @SerializedName("storeId")
    public String storeId;

    @SerializedName("companyId")
    public String companyId;

    @SerializedName("projectLibs")
    public List<ServiceProject> projects;
}
