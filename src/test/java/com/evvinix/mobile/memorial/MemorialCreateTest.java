/*
 * Creates a memorial through its three screens, starting each one from the intent the previous
 * screen recorded. It then checks the stored memorial row and the portrait shown in the launcher's
 * memorial list. Step one also covers the empty-name refusal, a portrait returned from the picker
 * as an outputList path, and a second departed with its own portrait that is removed before moving
 * on. Once the scene step succeeds, all three screens are finishing.
 */
package com.evvinix.mobile.memorial;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.module.memorial.MemoriaChoiceSceneActivity;
import com.evvinix.mobile.module.memorial.MemoriaChoiceTombstoneActivity;
import com.evvinix.mobile.module.memorial.MemorialDepartedCreateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create a memorial in three steps (departed info and portrait, tombstone and name, scene). */
public class MemorialCreateTest extends MemorialTestBase {

    @Test
    public void createsMemorialInThreeSteps() throws Exception {
        String uid = loginNewUser();
        MemorialDepartedCreateActivity step1 = start(MemorialDepartedCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemorialDepartedCreateActivity.class));

        // The name is required: the code's own message, nothing sent.
        step1.findViewById(R.id.btn_next_one).performClick();
        assertEquals("逝者名称不能为空", ShadowToast.getTextOfLatestToast());

        type(step1, R.id.edit_obituary_name_1, "张三");
        ((TextView) step1.findViewById(R.id.txt_obituary_birthday_1)).setText("1940/3/7");
        ((TextView) step1.findViewById(R.id.txt_obituary_die_1)).setText("不详");
        // Position 0 of the relation spinner is the prompt 请选择, so selection 1 is the first real
        // relation, 父亲, later stored as relation_name.
        Spinner relation = (Spinner) step1.findViewById(R.id.spinner_obituary_relation_1);
        assertEquals("请选择", relation.getItemAtPosition(0).toString());
        assertEquals("父亲", relation.getItemAtPosition(1).toString());
        relation.setSelection(1);
        // settle() runs after setSelection so the selection has been handled before the portrait
        // is picked.
        settle();
        step1.findViewById(R.id.img_memorial_header_1).performClick();   // the portrait, from the picker
        Intent pick = shadowOf(step1).getNextStartedActivity();
        // An 8 by 8 PNG written to a temp file gives the picker result a real image path.
        File photo = File.createTempFile("portrait", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()));
        // receiveResult feeds the picker's answer back as if the started activity returned
        // RESULT_OK with outputList holding the path.
        shadowOf(step1).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("outputList", picked));
        // A second departed with a portrait, removed again: the first portrait is still sent.
        step1.findViewById(R.id.img_add_obituary).performClick();
        step1.findViewById(R.id.img_memorial_header_2).performClick();
        shadowOf(step1).receiveResult(shadowOf(step1).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("outputList", picked));
        step1.findViewById(R.id.img_delete_obituary).performClick();
        step1.findViewById(R.id.btn_next_one).performClick();

        // Step one starts the next screen only after its request is done, so the test waits until
        // an intent is recorded and then takes the tombstone screen from it.
        waitFor("tombstone step", () -> shadowOf(step1).peekNextStartedActivity() != null);
        MemoriaChoiceTombstoneActivity step2 = next(step1, MemoriaChoiceTombstoneActivity.class);
        // Row 1 is the second tombstone, which is saved as tombstone_id "2".
        tapRow(step2, 1);
        type(step2, R.id.edit_memorial_name, "张三纪念馆");
        step2.findViewById(R.id.btn_next_two).performClick();

        MemoriaChoiceSceneActivity step3 = next(step2, MemoriaChoiceSceneActivity.class);
        // Row 0 chooses the scene, and btn_next_two on this screen submits the memorial.
        tapRow(step3, 0);
        step3.findViewById(R.id.btn_next_two).performClick();
        waitFor("created", step3::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(step1.isFinishing() && step2.isFinishing());

        // The new memorial's id is read from the scene step's starting intent and used to look up
        // its row in the store.
        Map<String, Object> m = memorial(step3.getIntent().getStringExtra("cemetery_id"));
        assertEquals(uid, m.get("uid"));
        assertEquals(Boolean.TRUE, m.get("created"));
        assertEquals("张三纪念馆", m.get("cemetery_name"));
        assertEquals("2", m.get("tombstone_id"));
        List<?> departed = (List<?>) m.get("departed");
        assertEquals("1940/3/7", ((Map<?, ?>) departed.get(0)).get("birthday"));
        assertEquals("父亲", ((Map<?, ?>) departed.get(0)).get("relation_name"));

        // 我的纪念馆 shows the uploaded portrait, not the default avatar
        ImageView portrait = (ImageView) myMemorials(Robolectric.buildActivity(MainActivity.class).setup().get(), 1)
                .getChildAt(0).findViewById(R.id.img_header);
        // The wait passes once the row's image is drawn from something other than the
        // bg_default_avatar resource.
        waitFor("portrait", () -> portrait.getDrawable() != null
                && shadowOf(portrait.getDrawable()).getCreatedFromResId() != R.drawable.bg_default_avatar);
    }
}
