/*
 * Base class for drawing actions on selected shapes that looks inside groups. getShapes flattens
 * the selection into a list of leaf shapes by recursing into each group's child range. doIt runs
 * the parent action, then fires a shapeProperties change for each selected top-level group so its
 * format palette is updated.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class ShapeAction extends DrawingAction {
    public ShapeAction(TFActivity app, int id) {
        super(app, id);
    }

    // 그룹은 자식 도형들로 펼쳐서 추가한다.
    private static void addShapes(List list, IShape shape, boolean flag) {
        if (shape != null) {
            if (list == null) {
                list = new ArrayList(1);
            }
            if (shape instanceof GroupShape) {
                ShapeRange childRange = ((GroupShape) shape).getChildRange();
                int count = childRange.getShapeCount();
                for (int i=0; i<count; i++) {
                    addShapes(list, childRange.getShape(i), flag);
                }
            } else {
                list.add(shape);
            }
        }
    }

    protected final List getShapes() {
        // Returns null, not an empty list, when the editor reports no selection list, so callers
        // must check.
        List shapes = null;
        ShapeList pl = getEditorActivity().getSelectedShapes();
        if (pl != null) {
            shapes = new ArrayList();
            int count = pl.getShapeCount();
            for (int i=0; i<count; i++) {
                // 그룹 내 것도 포함 하도록 만들었다.
                addShapes(shapes, pl.getShape(i), true);
            }
        }
        return shapes;
    }
    
    // 기본 동작 뒤에 그룹일 경우 서식 팔레트 업데이트 추가
    @Override
    protected void doIt(com.tf.thinkdroid.common.app.ActionExtras extras) {
        // The parent's work runs first, so the events below describe the shapes after the change.
        super.doIt(extras);
        CalcEditorActivity app = getEditorActivity();
        ShapeList pl = app.getSelectedShapes();
        if (pl != null) {
            int count = pl.getShapeCount();
            for (int i=0; i<count; i++) {
                com.tf.drawing.IShape shape = pl.getShape(i);
                // Only top-level groups get the event; plain shapes and groups nested inside
                // groups do not.
                if (shape instanceof com.tf.drawing.GroupShape) {
                    //해당 그룹 객체에 대한 서식을 업데이트 시킨다.
                    firePropertyChange(app.getEditorBookView(), 
                            "shapeProperties", null,shape);
                }
            }
        }
    }
}
