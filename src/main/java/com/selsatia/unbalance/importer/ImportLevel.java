/*
 * Reads an XML level file from internal storage and appends one Line per line element to the
 * caller's array, each tied to the given Box2D body. Each point is scaled by a fixed factor and
 * then by levelScale, while width, color and category bit come from the element itself. All work
 * happens in the constructor, and the fields keep only the handle and the reader.
 */
package com.selsatia.unbalance.importer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.renderer.line.Line;

public class ImportLevel {

    FileHandle fileHandle;
    XmlReader xmlReader;

    public ImportLevel(String levelPath, Array<Line> lineArray, Body body, float levelScale) {
        fileHandle = Gdx.files.internal(levelPath);
        xmlReader = new XmlReader();
        // A missing file adds nothing to lineArray and neither logs nor throws.
        if (fileHandle.exists()) {

            // Only a failure to read or parse the file is caught, so a missing child element or
            // attribute or a bad number still throws out of the constructor.
            try {
                Element elements = xmlReader.parse(fileHandle);
                // Expects a lines element directly under the root; its line children are read in
                // document order, and if there are none, nothing is added.
                Element line = elements.getChildByName("lines");
                Array<Element> lines = line.getChildrenByName("line");
                for (Element element : lines) {
                    Element point1 = element.getChildByName("point1");
                    Element point2 = element.getChildByName("point2");
                    // Logged once per line element, not once per file.
                    Constants.log("level scale:" + levelScale);
                    Vector2 v1 = new Vector2(Float.parseFloat(point1.getAttribute("x")), Float.parseFloat(point1.getAttribute("y")));
                    Vector2 v2 = new Vector2(Float.parseFloat(point2.getAttribute("x")), Float.parseFloat(point2.getAttribute("y")));
                    // For x = 240 and levelScale 1.5, the stored coordinate is 240 * 0.008333334 *
                    // 1.5, about 3.0. scl changes v1 and v2 in place before they reach Line, and
                    // the cast keeps only the low 16 bits of the category value.
                    lineArray.add(new Line(v1.scl(0.008333334f).scl(levelScale), v2.scl(0.008333334f).scl(levelScale), body, element.getFloatAttribute("lineWidth"), Color.valueOf(element.get("lineColor")), (short) element.getInt("lineCategoryBit")));
                }
            } catch (SerializationException e) {
                e.printStackTrace();
            }
        }
    }
}
