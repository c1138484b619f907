/*
 * Pairs a numeric id with a name in two public fields. The no-argument constructor leaves Id at 0
 * and Name null.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

public class SimpleTypeInfo implements Serializable {
    public int Id;
    public String Name;

    public SimpleTypeInfo(int id,String name)
    {
        Id=id;
        Name=name;
    }

    public SimpleTypeInfo(){}
}
