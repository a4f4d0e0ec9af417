/*
 * Checks SmartSceneBean built from a SceneBean: the star rating derived from the recommendation
 * coefficient, manual versus automation by conditions, and an equality that compares the scene's
 * rule fields while ignoring display and user state.
 */
package com.tuya.smart.scene.base.bean;

import static org.junit.Assert.*;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class SmartSceneBeanTest {

    private static SceneTask task(String id) {
        SceneTask t = new SceneTask();
        t.setId(id);
        return t;
    }

    private static SceneBean scene(int coefficient) {
        SceneBean s = new SceneBean();
        s.setId("s1");
        s.setName("Good night");
        s.setStickyOnTop(true);
        s.setMatchType(2);
        s.setRecomCoefficient(coefficient);
        s.setActions(Arrays.asList(task("a1"), task("a2")));
        return s;
    }

    @Test
    public void starsFollowTheCoefficientBoundaries() {
        // Pairs read by index: coefficient 19 gives 1 star, 20 gives 2, 40 gives 3, 60 gives 4,
        // 100 gives 5, and 101, beyond the range, gives 0.
        int[] coefficient = {19, 20, 40, 60, 100, 101};
        int[] stars = {1, 2, 3, 4, 5, 0};
        for (int i = 0; i < coefficient.length; i++) {
            assertEquals("coefficient " + coefficient[i], stars[i], new SmartSceneBean(scene(coefficient[i])).getStar());
        }
    }

    @Test
    public void automationOnlyWithConditions() {
        SceneBean s = scene(0);
        assertTrue(new SmartSceneBean(s).isManual());
        // Both null and empty conditions count as manual; only a non-empty list makes an
        // automation.
        s.setConditions(new ArrayList<>());
        assertTrue(new SmartSceneBean(s).isManual());
        s.setConditions(Collections.singletonList(new SceneCondition()));
        SmartSceneBean auto = new SmartSceneBean(s);
        assertTrue(auto.isSmartScene());
        assertFalse(auto.isManual());
    }

    @Test
    public void comparesRuleFieldsOnly() {
        SceneBean s = scene(50);
        SmartSceneBean a = new SmartSceneBean(s);

        SmartSceneBean b = new SmartSceneBean(scene(90));
        // Cover colour, collected flag and a different coefficient (90 against 50) leave both
        // equality and hash unchanged.
        b.setCoverColor("000000");
        b.setCollected(true);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());

        b.setName("Other");
        assertNotEquals(a, b);
        b = new SmartSceneBean(s);
        b.setTop(false);
        assertNotEquals(a, b);
        b = new SmartSceneBean(s);
        // Same actions in another order are unequal, so the action list is compared by order.
        b.setActions(Arrays.asList(task("a2"), task("a1")));
        assertNotEquals(a, b);
        // An anonymous subclass is unequal even with identical fields, so the class itself is
        // compared.
        assertNotEquals(a, new SmartSceneBean(s) { });
    }
}
