/*
 * Holds a category's id and name; toString joins them with one space, so id 1 and name Foo read "1
 * Foo".
 */
package com.garvaria.bjcpdroid;

public class Category {
    private String id;
    private String name;

    public void setId(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }
    @Override
    public String toString()
    {
        return this.id + " " + this.name;
    }


	public void setTranslatedName(String translatedAttributeValue) {
	}

}
