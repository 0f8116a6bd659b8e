/*
 * Sorts the home data's forms and icons into packages, appointments and orders by form type, with
 * form code 8 separating appointments from orders among entries typed "form". Each public call
 * first rebuilds the static list through getForms. The private filters read that shared list, so
 * they depend on the refill having run just before.
 */
package com.fennevex.controllers.activities.packs;

import com.fennevex.app.MyApplication;
import com.fennevex.model.FormModel;

import java.util.ArrayList;

public class PACKS {

    public static ArrayList<FormModel> list;

    public enum TYPE {
        APPOINTMENT,
        ORDER,
        PACKAGE
    }


    /**
     * Refills the shared list from the stored home data (its forms, then its icons), then filters
     * it by type. The default branch returns an empty list.
     */
    public static ArrayList<FormModel> getForms(TYPE type) {

        // A new copy on each call, so repeated calls do not pile up duplicates, and filtering
        // leaves the home data's own lists untouched.
        list = new ArrayList<>(MyApplication.getMyApplicationInstance().getUserSession().getHomeData().getFormModels());
        list.addAll(MyApplication.getMyApplicationInstance().getUserSession().getHomeData().getIconModels());

        switch (type) {
            case PACKAGE:
                return getPackage();

            case APPOINTMENT:
                return getAppointment();

            case ORDER:
                return getOrder();

            default:
                return new ArrayList<>();
        }


    }


    private static ArrayList<FormModel> getPackage() {
        ArrayList<FormModel> forms = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).getFormType().equals("package")) {
                forms.add(list.get(i));
            }
        }
        return forms;
    }

    private static ArrayList<FormModel> getOrder() {
        ArrayList<FormModel> forms = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {

            // Every entry typed "form" whose code is not 8 counts as an order; an entry with code
            // 8 goes to appointments only.
            if (list.get(i).getFormType().equals("form") && list.get(i).getFormCode() != 8) {
                forms.add(list.get(i));
            }
        }
        return forms;
    }

    private static ArrayList<FormModel> getAppointment() {
        ArrayList<FormModel> forms = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).getFormType().equals("form") && list.get(i).getFormCode() == 8) {
                forms.add(list.get(i));
            }
        }
        return forms;
    }


    /**
     * At least one appointment form must exist, since get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    public static FormModel getAppointmentForm() {

        return getForms(TYPE.APPOINTMENT).get(0);

    }


    public static FormModel getForm(int code) {
        // Called only to refill list; its filtered result is discarded, so the search covers every
        // form and icon, not just packages, and get throws NoSuchElementException when no entry
        // has the code.
        getForms(TYPE.PACKAGE);
        return list.stream().filter(form -> form.getFormCode() == code).findFirst().get();
    }


}
