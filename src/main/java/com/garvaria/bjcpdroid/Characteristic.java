/*
 * Holds one measured range of a beer style, keyed by the element name that opened it (og, fg, ibu,
 * srm or abv), or the free text of an exceptions note. The loader creates one when isKnownKey
 * matches a start tag and feeds each child element's text through applyValue. When the
 * characteristic closes, the loader attaches it to the current Style, and toString renders it for
 * display.
 */
package com.garvaria.bjcpdroid;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Characteristic implements Serializable {
    private String key;
    private float high;
    private float low;
    private boolean flexible;
    private String text;

    public Characteristic(String key)
    {
        this.key = key;
    }

    private float parseValue(String valueString)
    {
        return Float.parseFloat(valueString);
    }

    /**
     * Names of the elements that the loader treats as the start of a characteristic; any other
     * name, null included, gives false.
     */
    public static boolean isKnownKey(String key)
    {
        return "og".equals(key) ||
            "fg".equals(key) ||
            "ibu".equals(key) ||
            "srm".equals(key) ||
            "abv".equals(key) ||
            "exceptions".equals(key);
    }

    public String getText()
    {
        return this.text;
    }

    public float getHigh()
    {
        return this.high;
    }

    public float getLow()
    {
        return this.low;
    }

    public String getKey()
    {
        return this.key;
    }


    public void setText(String text)
    {
        this.text = text;
    }

    public void setHigh(float value)
    {
        this.high = value;
    }

    public void setFlexible(boolean flex)
    {
        this.flexible = flex;
    }

    public void setLow(float value)
    {
        this.low = value;
    }

    /**
     * Routes text by child tag. low and high are parsed as floats, exceptions is stored as it is,
     * and any other tag is ignored. Text that is not a number is logged and leaves the earlier
     * value in place, which is 0 by default.
     */
    public void applyValue(String tag, String value)
    {
        try
        {
            if ("low".equals(tag))
            {
                this.setLow(this.parseValue(value));
            }
            else if ("high".equals(tag))
            {
                this.setHigh(this.parseValue(value));
            }
            else if ("exceptions".equals(tag))
            {   
                this.setText(value);
            }
        }
        catch (NumberFormatException ex)
        {
            Logger.getLogger(Characteristic.class.getName()).log(Level.SEVERE, null, ex);
        }
    }


    /**
     * Exceptions show only their text, and a flexible range shows "key: Flexible" whatever its
     * bounds. Otherwise og with 1.044 and 1.052 reads "og: 1.044 - 1.052".
     */
    @Override
    public String toString() {
        String string;
        if ("exceptions".equals(this.getKey()))
        {
            string = this.getText();
        }
        else if (this.flexible)
        {
            string = this.getKey() + ": " + "Flexible";
        }
        else
        {
            string = this.getKey() + ": " + this.getLow() + " - " + this.getHigh();
        }

        return string;
    }

    
}
