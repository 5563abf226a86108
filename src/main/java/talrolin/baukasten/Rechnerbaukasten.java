/*
 * Opens a JavaFX window whose WebView loads index.html from a base URL derived from where the
 * class was loaded. Once a page has loaded, the load listener exposes a JavascriptCallHandler to
 * the page as $rbk and calls the page's startApplet function if it has one. The page calls back
 * into the handler, which starts a Rechner through RechnerApplet, or stops it, on the Swing event
 * thread. Closing the application stops the current applet and exits the JVM.
 */
package talrolin.baukasten;

import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.layout.RechnerApplet;
import talrolin.baukasten.layout.RechnerConfig;
import talrolin.baukasten.layout.RechnerConfigImpl;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javafx.application.Application;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.geometry.Rectangle2D;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Screen;
import javafx.stage.Stage;

import javax.swing.SwingUtilities;

import netscape.javascript.JSObject;

public class Rechnerbaukasten extends Application {

    public static final String START_PAGE = "index.html";
    
    /**
     * Object published to page JavaScript; its public methods are the calls the page can make.
     */
    public static class JavascriptCallHandler {

        private final URL documentBase;

        public JavascriptCallHandler(URL documentBase) {
            this.documentBase = documentBase;
        }
        
        public void startApplet(final String appletClass, final String paramsList) {
            
            Map<String,String> params = new HashMap<String,String>();
            // paramsList is read in Properties format, so "a=1\nb=2" becomes {a=1, b=2}; if
            // loading throws, the copy loop never runs and params stays empty.
            try {
                Properties props = new Properties();
                props.load(new StringReader(paramsList));
                for (String key : props.stringPropertyNames()) {
                    params.put(key, props.getProperty(key));
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            RechnerConfig config = new RechnerConfigImpl(params, documentBase);
            System.out.println("Starting " + appletClass + " from " + documentBase);
            // Creating and starting the Rechner is handed to the Swing event thread instead of
            // running on the JavaFX thread that receives the page call.
            SwingUtilities.invokeLater(() -> {
                Rechner rechner = RechnerApplet.initApplet(appletClass, config);
                rechner.start();
            });
        }
        
        public void stopApplet() {
            SwingUtilities.invokeLater(() -> {
                RechnerApplet.stopApplet();
            });
        }
    }

    public Parent createContent() {
        WebView webView = new WebView();
        WebEngine webEngine = webView.getEngine();
        final URL baseUrl;
        try {
            // Location of the code source, which is either a jar file or a classes directory.
            URL classUrl = getClass().getProtectionDomain().getCodeSource().getLocation();
            System.out.println("Klasse kommt von " + classUrl);
            if (classUrl.getFile().toLowerCase().endsWith(".jar")) {
                // For file:/x/rbk.jar this gives jar:file:/x/rbk.jar!/, so the start page is read
                // from inside the jar.
                baseUrl = new URL("jar:" + classUrl + "!/");
            } else if (classUrl.getFile().toLowerCase().endsWith("/build/classes/")) {
                // Start aus dem Build-Verzeichnis: rbk.jar zwei Ebenen darueber als Basis verwenden.
                baseUrl = new URL("jar:" + classUrl + "../../rbk.jar!/");
            } else {
                baseUrl = classUrl;
            }
            System.out.println("Basis-URL ist " + baseUrl);
        } catch (IOException ex) {
            // A malformed base URL is a MalformedURLException, an IOException, and aborts content
            // creation.
            throw new RuntimeException(ex);
        }
        // The page holds $rbk only weakly, so the listener keeps the handler alive.
        final JavascriptCallHandler callHandler = new JavascriptCallHandler(baseUrl);
        // The listener sees every load state change, but only SUCCEEDED hooks up, so each newly
        // loaded page gets $rbk again.
        webEngine.getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>() {
                        @Override
                        public void changed(ObservableValue<? extends Worker.State> observable, Worker.State oldState, Worker.State newState) {
                            if (newState == Worker.State.SUCCEEDED) {
                                // Hook-Up für callbacks
                                JSObject window = (JSObject)webEngine.executeScript("window");
                                window.setMember("$rbk", callHandler);
                                // Call page hook function (ignore if it doesn't exist; a missing
                                // member comes back as the string "undefined", a function as JSObject)
                                if (window.getMember("startApplet") instanceof JSObject) {
                                    window.call("startApplet");
                                }
                            }
                        }
                    });
        // Relies on baseUrl ending in "/", giving jar:file:/x/rbk.jar!/index.html in the jar case.
        String startUrl=  baseUrl + START_PAGE;        
        webEngine.load(startUrl);
        VBox vBox = new VBox(5);
        vBox.getChildren().setAll(webView);
        vBox.setPrefSize(700, 900);
        // Lets the WebView take all spare vertical space in the VBox.
        VBox.setVgrow(webView, Priority.ALWAYS);
        return vBox;
    }

    @Override public void start(Stage primaryStage) throws Exception {
        primaryStage.setScene(new Scene(createContent()));
        primaryStage.show();
        Rectangle2D primScreenBounds = Screen.getPrimary().getVisualBounds();
        // Runs after show, once the stage has a width, and puts the window 4 pixels from the right
        // edge of the primary screen.
        primaryStage.setX(primScreenBounds.getWidth() - primaryStage.getWidth() - 4);
    }

    @Override public void stop() throws Exception {
        // Stops any running applet before JavaFX shuts down; System.exit then ends the JVM even
        // while Swing threads are still alive.
        RechnerApplet.stopApplet();
        super.stop();
        System.out.println("--- Tschuess ---");
        System.exit(0);
    }

    public static void main(String[] args) {
        launch(args);
    }
}
