/*
 * One node of a directory tree with a name, a code, an int selection marker and a child list of
 * the same type, so levels can nest to any depth. The child list is null until set and is shared
 * by reference.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.List;

/**
 * 合同目录
 */
public class ContractDirectory implements Serializable {

    private String name;
    private String code;
    /**
     * An int rather than a boolean; setting it on a node does not change the marker on its
     * children or parent.
     */
    private int isSelect;
    private List<ContractDirectory> child;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public List<ContractDirectory> getChild() {
        return child;
    }

    public void setChild(List<ContractDirectory> child) {
        this.child = child;
    }

}
