/*
 * Builds request parameters for paged list queries: each setter stores one string under a fixed
 * server key through the inherited put and returns the same object, so calls chain, e.g. new
 * ListParams().setPage("1").setList("20") adds just "page" and "pageSize". This class adds only
 * the keys whose setters are called.
 */
package com.tech.maison.netdata.params;

import com.dorbeto.base.base.BaseParams;
import com.tech.maison.SharedPrefUtil;

public class ListParams extends BaseParams {
    private static final String PARENTID = "parentId";
    private static final String PAGE = "page";
    /**
     * The list-size setter writes to the "pageSize" key, not "list".
     */
    private static final String LIST = "pageSize";
    private static final String KEY = "key";
    private static final String STATUS = "status";
    private static final String EVAL = "eval_status";
    private static final String CATEGORY = "category";
    private static final String ROOTCATEGORY = "root_category";
    private static final String BUYER = "buyer_uid";

    public ListParams setParentid(String parentid) {
        put(PARENTID, parentid);
        return this;
    }

    public ListParams setPage(String page) {
        put(PAGE, page);
        return this;
    }

    public ListParams setList(String list) {
        put(LIST, list);
        return this;
    }

    public ListParams setKey(String key) {
        put(KEY, key);
        return this;
    }

    public ListParams setStatus(String status) {
        put(STATUS, status);
        return this;
    }

    public ListParams setEval(String eval) {
        put(EVAL, eval);
        return this;
    }

    public ListParams setCategory(String category) {
        put(CATEGORY, category);
        return this;
    }

    public ListParams setRootcategory(String rootcategory) {
        put(ROOTCATEGORY, rootcategory);
        return this;
    }

    public ListParams setBuyer(String buyer) {
        put(BUYER, buyer);
        return this;
    }

    /**
     * Takes no argument: it reads the current user's id from SharedPrefUtil at call time and adds
     * it under the "uid" key.
     */
    public ListParams setAll() {
        put("uid", SharedPrefUtil.getUid());
        return this;
    }
}
