/*
 * A serializable value holding the five text fields of an invoice address, all set to empty
 * strings on construction. isEquals compares the fields one by one.
 */
package com.privolix.yika.zuche.invoice.mode;

import java.io.Serializable;

public class InvoiceAddress implements Serializable {
    public String name;
    public String phone;
    public String arena;
    public String address;
    public String postCode;

    public InvoiceAddress()
    {
        name = "";
        phone = "";
        arena = "";
        address = "";
        postCode = "";
    }

    /**
     * Case-sensitive String.equals on each of the five fields in turn; true only if all five
     * match.
     */
    public boolean isEquals(InvoiceAddress addr)
    {
        if(null == address)
        {
            return false;
        }

        if(name.equals(addr.name)
                && phone.equals(addr.phone)
                && arena.equals(addr.arena)
                && address.equals(addr.address)
                && postCode.equals(addr.postCode))
        {
          return true;
        }
        return false;
    }
}
