/*
 * An embedded form that a host opens and saves.
 */
package unnamed;

public interface FormComponent {
	void openForm(String formName);

	boolean saveForm();
}
