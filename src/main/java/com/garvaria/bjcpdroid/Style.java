/*
 * Collects the text sections and measured characteristics of one beer style while the loader
 * streams XML text into it. applyElement is the entry point: text of a section element replaces
 * that field. Text inside inline elements, and text that follows them, is appended to the
 * enclosing section through appendToElement. That method reads the current value with
 * getElementText and writes it back by calling applyElement again with no parent. Inline em and
 * strong keep their tags, list items get a <br> prefix, and notes and varieties text is dropped.
 */
package com.garvaria.bjcpdroid;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Style implements Serializable {

    private String id;
    private String name;

    private String aroma;
    private String appearance;
    private String comments;
    private String entryInstructions;
    private String examples;
    private String flavor;
    private String history;
    private String impression;
    private String ingredients;
    private String mouthfeel;
    /**
     * Filled through addCharacteristic as each characteristic element closes; starting as an empty
     * list means getCharacteristics never returns null.
     */
    private List<Characteristic> characteristics = new ArrayList<Characteristic>();
    private final String logTag = Style.class.getSimpleName();
    
    /**
     * Set by the loader before each text event, from the translated attribute of the most recent
     * name start tag.
     */
    private String translatedName;

    /**
     * Maps a section element name to its current field value. Unknown names log a warning and
     * return the empty string, and a known section that was never set returns null.
     */
    private String getElementText(String element)
    {
        String text = "";
        if ("name".equals(element))
        {
            text = this.getName();
        }
        else if ("aroma".equals(element))
        {
            text = this.getAroma();
        }
        else if ("appearance".equals(element))
        {
            text = this.getAppearance();
        }
        else if ("flavor".equals(element))
        {
            text = this.getFlavor();
        }
        else if ("mouthfeel".equals(element))
        {
            text = this.getMouthfeel();
        }
        else if ("impression".equals(element))
        {
            text = this.getImpression();
        }
        else if ("comments".equals(element))
        {
            text = this.getComments();
        }
        else if ("ingredients".equals(element))
        {
            text = this.getIngredients();
        }
        else if ("examples".equals(element))
        {
            text = this.getExamples();
        }
        else if ("history".equals(element))
        {
            text = this.getHistory();
        }
        else if ("entry_instructions".equals(element))
        {
            text = this.getEntryInstructions();
        }
        else
        {
            Log.w(logTag, "no behavior defined for element: " + element);
        }
        return text;
    }

    private void setEntryInstructions(String textContent)
    {
        this.entryInstructions = textContent;
    }

    // appends the text of an inline element to the field of its parent element
    private void appendToElement(String parent, String element, String text, boolean tag)
    {
        // A null parent appends nothing. A null existing value starts from an empty builder, so an
        // unset aroma plus em text x with tag true becomes "<em>x</em>".
        if (parent != null)
        {
            String existingValue = getElementText(parent);
            StringBuilder textContent = existingValue == null ? new StringBuilder() : new StringBuilder(existingValue);

            if (tag)
            {
                textContent.append("<").append(element).append(">");
            }
            textContent.append(text);

            if (tag)
            {
                textContent.append("</").append(element).append(">");
            }
            // Passing a null parent makes applyElement take the section's setter branch, so the
            // field is replaced by the combined text instead of coming back here.
            applyElement(null, parent, textContent.toString());
        }
    }

    public void setIngredients(String value)
    {
        this.ingredients = value;
    }

    
    public void setMouthfeel(String value)
    {
        this.mouthfeel = value;
    }

    public void setName(String value)
    {
        this.name = value;
    }


    public void setTranslatedName(String name) {
    	this.translatedName = name;
	}


	/**
	 * Called once per text event with the nearest enclosing structural element as parent. element
	 * must not be null, since the first test calls equals on it. When element equals parent, the
	 * text follows a closed inline element, so it is appended to the section instead of replacing
	 * it.
	 */
	public void applyElement(String parent, String element, String textContent)
    {
        // first deal with inline elements
        if (element.equals(parent))
        {
            appendToElement(parent, element, textContent, false);
        }
        else if ("name".equals(element))
        {
            setName(textContent);
        }
        else if ("aroma".equals(element))
        {
            setAroma(textContent);
        }
        else if ("appearance".equals(element))
        {
            setAppearance(textContent);
        }
        else if ("flavor".equals(element))
        {
            setFlavor(textContent);
        }
        else if ("mouthfeel".equals(element))
        {
            setMouthfeel(textContent);
        }
        else if ("impression".equals(element))
        {
            setImpression(textContent);
        }
        else if ("comments".equals(element))
        {
            setComments(textContent);
        }
        else if ("ingredients".equals(element))
        {
            setIngredients(textContent);
        }
        else if ("examples".equals(element))
        {
            setExamples(textContent);
        }
        else if ("history".equals(element))
        {
            setHistory(textContent);
        }
        else if ("entry_instructions".equals(element))
        {
            setEntryInstructions(textContent);
        }
        else if ("li".equals(element))
        {
            // List item text goes to the parent section with a <br> in front and no tags, so items
            // a and b give "<br>a<br>b".
            appendToElement(parent, element, "<br>" + textContent, false);
        }
        else if ("em".equals(element))
        {
            // Emphasis keeps its markup: text x inside aroma appends "<em>x</em>" to the aroma
            // field.
            appendToElement(parent, element, textContent, true);
        }
        else if ("strong".equals(element))
        {
            appendToElement(parent, element, textContent, true);
        }
        else if ("notes".equals(element) ||
            "varieties".equals(element))
        {
            //NOOP
        }
        else if ("exceptions".equals(element))
        {
            appendToElement(parent, element, textContent, false);
        }
        else
        {
            Log.w(logTag, "no behavior defined for element: " + element);
        }
    }


    /**
     * Appends in call order; the loader calls this at each characteristic's end tag, so the list
     * follows document order.
     */
    public void addCharacteristic(Characteristic characteristic) {
        this.characteristics.add(characteristic);
    }



    public String getAppearance() {
        return appearance;
    }

    public String getAroma() {
        return aroma;
    }

    public String getId() {
        return id;
    }

    public String getComments() {
        return comments;
    }

    public String getEntryInstructions() {
        return entryInstructions;
    }

    public String getExamples() {
        return examples;
    }

    public String getFlavor() {
        return flavor;
    }

    public String getHistory() {
        return history;
    }

    public String getImpression() {
        return impression;
    }

    public String getIngredients() {
        return ingredients;
    }
    
    public String getMouthfeel() {
        return mouthfeel;
    }

    public String getName() {
        return name;
    }

	/**
	 * Returns the live list rather than a copy, so changes made by callers show up in this style.
	 */
	public List<Characteristic> getCharacteristics() {
		return this.characteristics;
	}

	public String getTranslatedName() {
		return this.translatedName;
	}

    public void setAppearance(String appearance) {
        this.appearance = appearance;
    }

    public void setAroma(String aroma) {
        this.aroma = aroma;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setComments(String value) {
        this.comments = value;
    }

    /**
     * id and name joined by a dash, e.g. id 1A and name Foo give "1A - Foo"; the style list shows
     * this text on child rows.
     */
    @Override
    public String toString()
    {
        return this.getId() + " - " + this.getName();
    }

    public void setExamples(String value) {
        this.examples = value;
    }

    public void setFlavor(String value) {
        this.flavor = value;
    }

    public void setHistory(String value) {
        this.history = value;
    }

    public void setImpression(String value) {
        this.impression = value;
    }

}
