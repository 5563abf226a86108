00    1120  LDA 20  ; Lesen
01    2830  STA #30  ; Schreiben
02    1121  LDA 21
03    2831  STA #31
04    1120  LDA 20  ; dieselbe Zelle noch einmal lesen
05    2832  STA #32
06    1121  LDA 21
07    2830  STA #30  ; dieselbe Zelle noch einmal schreiben
08    4808  JMP #08  ; Ende: Sprung auf sich selbst
20    1111  ; Daten
21    2222
