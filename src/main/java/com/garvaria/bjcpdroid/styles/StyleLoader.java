/*
 * Parses a raw guideline XML resource with a pull parser into Style objects and keeps them in
 * static caches per guidelines key, both as a flat list and grouped by Category. The getters read
 * the current key from the application, parse on the first miss and then serve the cache until
 * clearCache empties it. Parsing tracks the open structural elements on a stack and routes each
 * text event by element: category names go to the Category, characteristic values to the open
 * Characteristic, and all other text to the Style through applyElement.
 */
package com.garvaria.bjcpdroid.styles;

import android.content.res.Resources;
import android.util.Log;

import com.garvaria.bjcpdroid.BJCPDroidApplication;
import com.garvaria.bjcpdroid.Category;
import com.garvaria.bjcpdroid.Characteristic;
import com.garvaria.bjcpdroid.R;
import com.garvaria.bjcpdroid.Style;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class StyleLoader
{

    /**
     * Single shared loader; the caches are static, so each instance would see the same data.
     */
    private static final StyleLoader INSTANCE = new StyleLoader();

    //static cache, keyed to guidelines versions
    final private static Map<String, List<Style>> stylesCache = new LinkedHashMap<String, List<Style>>();
    /**
     * Written together with stylesCache, and only at the end of a parse that reaches the document
     * end.
     */
    final private static Map<String, Map<Category, List<Style>>> categoryCache = new LinkedHashMap<String, Map<Category, List<Style>>>();

    /**
     * Elements whose text belongs to the enclosing section; they are never pushed on the element
     * stack. isStructuralElement uses binarySearch, so this array must stay in alphabetical order.
     */
    private final String[] inlineTags =
    {
        "em",
        "li",
        "notes",
        "strong",
        "ul",
        "varieties"
    };


    /**
     * The id comes from the start tag the parser is on; a missing attribute gives a null id.
     */
    private Style createStyle(final XmlPullParser parser)
    {
        Style style = new Style();

        final String id = parser.getAttributeValue(null, "id");
        style.setId(id);
        return style;
    }

    /**
     * @return the INSTANCE
     */
    public static StyleLoader getInstance()
    {
        return INSTANCE;
    }
    /**
     * Builds both views of the data in one pass. style receives the text, subcategory holds a
     * subcategory's own style while its specialties are read, and category with styleList collects
     * the current category's entries.
     */
    private void parseStyles(XmlPullParser parser, String key)
            throws IOException, XmlPullParserException
    {
        //list copy for style construction
        final List<Style> styles = new ArrayList<Style>();

        //category copy for display
        final Map<Category, List<Style>> categories = new LinkedHashMap<Category, List<Style>>();

        // Holds structural names only, so once inline elements close, its top is the section whose
        // text is being read.
        final Stack<String> elementStack = new Stack<String>();

        Style style = null;
        Style subcategory = null;
        Category category = null;
        List<Style> styleList = null;
        String element = null;
        String parentElement = null;
        String translatedName = null;
        
        Characteristic characteristic = null;

        if (parser != null)
        {
            //TODO: cancellable by user
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {

                if ((eventType == XmlPullParser.START_DOCUMENT)
                        || (eventType == XmlPullParser.END_DOCUMENT))
                {
                }
                else if (eventType == XmlPullParser.START_TAG)
                {
                    //deal with lack of recursion in the pull parser
                    if (!elementStack.empty())
                    {
                        // The nearest open structural element before this tag; for an em inside
                        // aroma it is aroma, which tells Style where to append.
                        parentElement = elementStack.peek();
                    }
                    element = parser.getName();
                    if (isStructuralElement(element))
                    {
                        elementStack.push(element);
                    }

                    //Structural elements
                    if ("category".equals(element))
                    {
                        category = new Category();
                        category.setId(parser.getAttributeValue(null, "id"));

                        styleList = new ArrayList<Style>();
                    }
                    else if ("subcategory".equals(element))
                    {
                        style = this.createStyle(parser);
                    }
                    else if ("specialty".equals(element))
                    {
                        // The first specialty adds the subcategory's own style to both lists and
                        // keeps it in subcategory; later specialties restore it from there. Each
                        // specialty becomes a new style whose id is the subcategory style's name.
                        // A subcategory with two specialties is listed as subcategory, first
                        // specialty, second specialty.
                        if (subcategory == null)
                        {
                            styles.add(style);
                            styleList.add(style);
                        }
                        else
                        {
                            style = subcategory;
                        }
                        subcategory = style;

                        style = this.createStyle(parser);
                        //Fake an ID by using the parent name
                        style.setId(subcategory.getName());
                    }
                    else if (Characteristic.isKnownKey(element))
                    {
                        boolean flexible = Boolean.parseBoolean(parser
                                .getAttributeValue(null, "flexible"));
                        characteristic = new Characteristic(element);
                        characteristic.setFlexible(flexible);
                    }
                    //handle translations
                    else if ("name".equals(element))
                    {
                    	// Kept until the next name start tag and handed on with the text that
                    	// follows.
                    	translatedName = parser.getAttributeValue(null, "translated");
                    	//more comes on the text element
                    }                 
                }
                else if (eventType == XmlPullParser.END_TAG)
                {
                    //handle cases with no text
                    if ("category".equals(parser.getName()))
                    {
                        // Stores the category with every style collected since its start tag.
                        categories.put(category, styleList);
                        category = null;
                    }
                    else if ("subcategory".equals(parser.getName()))
                    {
                        // style is already null when the subcategory had specialties, since each
                        // specialty's end tag added and cleared it; otherwise the subcategory
                        // itself is added here.
                        if (style != null)
                        {
                            styles.add(style);
                            styleList.add(style);
                            style = null;
                        }
                        subcategory = null;
                    }
                    else if ("specialty".equals(parser.getName()))
                    {
                        styles.add(style);
                        styleList.add(style);
                        style = null;
                    }
                    else if (Characteristic.isKnownKey(parser.getName()))
                    {
                        style.addCharacteristic(characteristic);
                        characteristic = null;
                    }
                    if ((eventType == XmlPullParser.END_TAG)
                            && isStructuralElement(parser.getName()))
                    {
                        elementStack.pop();
                    }
                    // Points element back at the enclosing structural element, so text after an
                    // inline element closes, such as the rest of an aroma paragraph, returns to
                    // that section.
                    element = elementStack.empty() ? null : elementStack.peek();
                }
                else if (eventType == XmlPullParser.TEXT)
                {
                    // With no open style, only the text of a category name is used; other text
                    // between styles is ignored.
                    if (style == null)
                    {
                        if (category != null)
                        {
                            if ("name".equals(element))
                            {
                                final String name = parser.getText();
                                category.setTranslatedName(translatedName);
                                category.setName(name);
                            }
                        }
                    }
                    else
                    {
                        if (element != null)
                        {
                            if (characteristic == null)
                            {
                                final String fieldValue = parser.getText();
                                style.setTranslatedName(translatedName);
                                // When parentElement equals element, as after an inline tag
                                // closes, Style appends the text rather than replacing the
                                // section.
                                style.applyElement(parentElement, element, fieldValue);
                            }
                            else
                            {
                                // Here element is the low, high or exceptions child; for
                                // whitespace directly inside the characteristic, applyValue gets
                                // the characteristic's own name and ignores it.
                                characteristic.applyValue(element, parser.getText());
                            }
                        }
                    }
                }
                else
                {
                    Log.d(StyleLoader.class.getSimpleName(),
                            "no handling defined for event type: " + eventType);
                }
                eventType = parser.next();
            }
            // An exception from next ends the method before these writes, so neither cache gets
            // the key.
            stylesCache.put(key, styles);
            categoryCache.put(key, categories);
        }
    }

    private void loadStyles(Resources resources, final String key)
    {
        InputStream inputStream = null;
        
        // Only the name matching the BJCP2015 string picks the 2015 file; any other key loads the
        // 2008 file.
        int resourceId = resources.getString(R.string.BJCP2015).equals(key)
        		? R.raw.styleguide2015 : R.raw.styleguide2008;

        try
        {
            inputStream = resources.openRawResource(resourceId);
            final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            final XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            //pass down the key so styles are cached per guidelines version
            parseStyles(parser, key);
        }
        catch (final XmlPullParserException e)
        {
            // Errors are only printed; the caches then lack the key, and the getters return null.
            e.printStackTrace();
        }
        catch (final IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
            }
            catch (final IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    private boolean isStructuralElement(String element)
    {
        // Any name not in inlineTags counts as structural, including category, style and
        // characteristic tags; null never does.
        return element != null && Arrays.binarySearch(this.inlineTags, element) < 0;
    }

    public Style getStyle(Resources resources, int position)
    {
        // Indexes the flat list, in which each subcategory comes before its specialties.
        return this.getStyles(resources).get(position);
    }


    public List<Style> getStyles(Resources resources) 
    {
        // The current guidelines name is the cache key, so each set of guidelines is parsed once
        // and then reused.
        String key = BJCPDroidApplication.getInstance().getGuidelines();
        List<Style> styles = stylesCache.get(key);

        if (styles == null)
        {
            this.loadStyles(resources, key);
        	styles = stylesCache.get(key);
        }
        return styles;
    }


    public Map<Category, List<Style>> getCategoryStyles(Resources resources)
    {
        String key = BJCPDroidApplication.getInstance().getGuidelines();
        Map<Category, List<Style>> categories = categoryCache.get(key);

        if (null == categories)
        {
            this.loadStyles(resources, key);
        	categories = categoryCache.get(key);
        }
        return categories;
    }

    /** 
     * Empty the cache.
     */
    public void clearCache()
    {
        // The next getter call parses the resource again.
        stylesCache.clear();
        categoryCache.clear();
    }

}
